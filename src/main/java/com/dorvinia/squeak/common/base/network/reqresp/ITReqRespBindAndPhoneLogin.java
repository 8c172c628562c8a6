/*
 * Connects one ITRequestBindAndPhoneLogin and one ITResponseBindAndPhoneLogin to ITReqRespBase,
 * with op 20500, a null URI and flag 1. The packet objects live as long as the wrapper, and
 * getResponse casts the base result to the specific response class.
 */
package com.dorvinia.squeak.common.base.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.common.base.network.clientpackets.ITRequestBindAndPhoneLogin;
import com.dorvinia.squeak.common.base.network.serverpackets.ITResponseBindAndPhoneLogin;

public class ITReqRespBindAndPhoneLogin extends ITReqRespBase {

  /**
   * The same instance is returned on each createRequest call, so it acts as the wrapper's only
   * request buffer.
   */
  private ITRequestBindAndPhoneLogin req = new ITRequestBindAndPhoneLogin();
  private ITResponseBindAndPhoneLogin resp = new ITResponseBindAndPhoneLogin();

  public ITReqRespBindAndPhoneLogin() {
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
  public ITResponseBindAndPhoneLogin getResponse() {
    // A ClassCastException results if super.getResponse yields a packet of a different class.
    return (ITResponseBindAndPhoneLogin) super.getResponse();
  }

  @Override
  public int getOP() {
    return 20500;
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
