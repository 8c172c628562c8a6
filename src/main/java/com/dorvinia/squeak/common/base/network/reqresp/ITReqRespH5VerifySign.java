/*
 * Joins one ITRequestH5VerifySign and one ITResponseH5VerifySign to ITReqRespBase with op 20491, a
 * null URI and flag 1. The packets are made once per wrapper, and getResponse exposes the concrete
 * response class through a cast.
 */
package com.dorvinia.squeak.common.base.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.common.base.network.clientpackets.ITRequestH5VerifySign;
import com.dorvinia.squeak.common.base.network.serverpackets.ITResponseH5VerifySign;

public class ITReqRespH5VerifySign extends ITReqRespBase {

  /**
   * Shared across calls: createRequest returns this same object, so values written to it remain
   * until changed.
   */
  private ITRequestH5VerifySign req = new ITRequestH5VerifySign();
  private ITResponseH5VerifySign resp = new ITResponseH5VerifySign();

  public ITReqRespH5VerifySign() {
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
  public ITResponseH5VerifySign getResponse() {
    // Relies on the base returning the object built here. A different packet class makes the cast
    // throw ClassCastException.
    return (ITResponseH5VerifySign) super.getResponse();
  }

  @Override
  public int getOP() {
    return 20491;
  }

  @Override
  public String getUri() {
    return null;
  }

  @Override
  public int reqRespFlag() {
    return 1;
  }

}
