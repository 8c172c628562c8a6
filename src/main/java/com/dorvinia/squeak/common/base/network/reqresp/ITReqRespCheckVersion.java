/*
 * Pairs one ITRequestCheckVersion with one ITResponseCheckVersion for ITReqRespBase, with op
 * 20490, a null URI and flag 1. Unlike most wrappers here, it adds no getResponse override, so
 * callers get the base's return type.
 */
package com.dorvinia.squeak.common.base.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.common.base.network.clientpackets.ITRequestCheckVersion;
import com.dorvinia.squeak.common.base.network.serverpackets.ITResponseCheckVersion;

public class ITReqRespCheckVersion extends ITReqRespBase {

  /**
   * Built once per wrapper; createRequest returns this object each time rather than a new one.
   */
  private ITRequestCheckVersion req = new ITRequestCheckVersion();
  private ITResponseCheckVersion resp = new ITResponseCheckVersion();

  public ITReqRespCheckVersion() {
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
    // Returns the single response instance created with the wrapper, not a fresh packet per call.
    return resp;
  }

  @Override
  public int getOP() {
    return 20490;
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
