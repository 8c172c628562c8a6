/*
 * Links one ITRequestH5Params and one ITResponseH5Params to ITReqRespBase, reporting op 20489, a
 * null URI and flag 0. Both packets are built with the wrapper, and getResponse narrows the base
 * result to ITResponseH5Params.
 */
package com.dorvinia.squeak.common.base.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.common.base.network.clientpackets.ITRequestH5Params;
import com.dorvinia.squeak.common.base.network.serverpackets.ITResponseH5Params;

public class ITReqRespH5Params extends ITReqRespBase {

  /**
   * Never replaced, so createRequest hands back this same object and its field values on every
   * call.
   */
  private ITRequestH5Params req = new ITRequestH5Params();
  private ITResponseH5Params resp = new ITResponseH5Params();

  public ITReqRespH5Params() {
  }

  /**
   * Create request
   */
  @Override
  protected ITClientPacket createRequest() {
    return req;
  }

  @Override
  protected ITServerPacket createResponse() {
    return resp;
  }

  @Override
  public ITResponseH5Params getResponse() {
    // If the base returns anything other than an ITResponseH5Params, this cast throws
    // ClassCastException.
    return (ITResponseH5Params) super.getResponse();
  }

  @Override
  public int getOP() {
    return 20489;
  }

  @Override
  public String getUri() {
    return null;
  }

  @Override
  public int reqRespFlag() {
    return 0;
  }

}
