/*
 * Couples one ITRequestSendSMSCode with one ITResponseSendSMSCode for ITReqRespBase, reporting op
 * 20482, a null URI and flag 1. The request's public fields are what its write method serializes,
 * and getResponse narrows the base result to ITResponseSendSMSCode.
 */
package com.dorvinia.squeak.common.base.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.common.base.network.clientpackets.ITRequestSendSMSCode;
import com.dorvinia.squeak.common.base.network.serverpackets.ITResponseSendSMSCode;

public class ITReqRespSendSMSCode extends ITReqRespBase {

  /**
   * The phone number, text and type fields must be set on this object before its write method
   * runs, since write reads them directly. The same instance is returned by every createRequest
   * call.
   */
  private ITRequestSendSMSCode req = new ITRequestSendSMSCode();
  private ITResponseSendSMSCode resp = new ITResponseSendSMSCode();

  public ITReqRespSendSMSCode() {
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
  public ITResponseSendSMSCode getResponse() {
    // Fails with ClassCastException if the base returns a packet of another class.
    return (ITResponseSendSMSCode) super.getResponse();
  }

  @Override
  public int getOP() {
    return 20482;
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
