/*
 * Pairs one ITRequestPhoneLogin with one ITResponsePhoneLogin for ITReqRespBase, reporting op
 * 20499, a null URI and flag 1. Both objects last as long as the wrapper, and getResponse casts
 * the base result to ITResponsePhoneLogin.
 */
package com.dorvinia.squeak.common.base.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.common.base.network.clientpackets.ITRequestPhoneLogin;
import com.dorvinia.squeak.common.base.network.serverpackets.ITResponsePhoneLogin;

public class ITReqRespPhoneLogin extends ITReqRespBase {

  /**
   * Each createRequest call returns this same instance, so state set on it carries over between
   * calls.
   */
  private ITRequestPhoneLogin req = new ITRequestPhoneLogin();
  private ITResponsePhoneLogin resp = new ITResponsePhoneLogin();

  public ITReqRespPhoneLogin() {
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
  public ITResponsePhoneLogin getResponse() {
    // Throws ClassCastException if super.getResponse returns a packet of another class.
    return (ITResponsePhoneLogin) super.getResponse();
  }

  @Override
  public int getOP() {
    return 20499;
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
