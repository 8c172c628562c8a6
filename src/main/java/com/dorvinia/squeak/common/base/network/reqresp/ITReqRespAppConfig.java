/*
 * Pairs one ITRequestAppConfig with one ITResponseAppConfig for the ITReqRespBase machinery. It
 * supplies a fixed operation value, a null URI and a flag of 1. Both packets are built once with
 * the wrapper, so createRequest and createResponse return the same two objects on every call.
 */
package com.dorvinia.squeak.common.base.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.common.base.network.clientpackets.ITRequestAppConfig;
import com.dorvinia.squeak.common.base.network.serverpackets.ITResponseAppConfig;

public class ITReqRespAppConfig extends ITReqRespBase {

  /**
   * Never reassigned, so any values set on this request persist for each later createRequest call
   * on the same wrapper.
   */
  private ITRequestAppConfig req = new ITRequestAppConfig();
  private ITResponseAppConfig resp = new ITResponseAppConfig();

  public ITReqRespAppConfig() {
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
  public int getOP() {
    // Constant for this wrapper and different from the getOP value of every other wrapper in this
    // package.
    return 20486;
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
