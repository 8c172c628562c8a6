/*
 * Supplies ITReqRespBase with one ITRequestLogout and one ITResponseLogout, op 20484, a null URI
 * and flag 0. getResponse casts the base result so callers receive ITResponseLogout directly.
 */
package com.dorvinia.squeak.common.base.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.common.base.network.clientpackets.ITRequestLogout;
import com.dorvinia.squeak.common.base.network.serverpackets.ITResponseLogout;

public class ITReqRespLogout extends ITReqRespBase {

  /**
   * Created alongside the wrapper, so each createRequest call returns this object rather than a
   * new request.
   */
  private ITRequestLogout req = new ITRequestLogout();
  private ITResponseLogout resp = new ITResponseLogout();

  public ITReqRespLogout() {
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
  public ITResponseLogout getResponse() {
    // The downcast fails with ClassCastException if the base result is any other packet type.
    return (ITResponseLogout) super.getResponse();
  }

  @Override
  public int getOP() {
    return 20484;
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
