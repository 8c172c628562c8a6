/*
 * Wraps one ITRequestBindPhone and one ITResponseBindPhone for ITReqRespBase, reporting op 20483,
 * a null URI and flag 0. getResponse narrows the base result to ITResponseBindPhone by cast.
 */
package com.dorvinia.squeak.common.base.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.common.base.network.clientpackets.ITRequestBindPhone;
import com.dorvinia.squeak.common.base.network.serverpackets.ITResponseBindPhone;

public class ITReqRespBindPhone extends ITReqRespBase {

  /**
   * Held for the wrapper's lifetime, so createRequest returns this exact object each time.
   */
  private ITRequestBindPhone req = new ITRequestBindPhone();
  private ITResponseBindPhone resp = new ITResponseBindPhone();

  public ITReqRespBindPhone() {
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
  public ITResponseBindPhone getResponse() {
    // The cast assumes the base hands back the packet type this class produces. Any other class
    // causes a ClassCastException.
    return (ITResponseBindPhone) super.getResponse();
  }

  @Override
  public int getOP() {
    return 20483;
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
