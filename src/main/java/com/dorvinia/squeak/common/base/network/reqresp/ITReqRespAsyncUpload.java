/*
 * Binds a single ITRequestAsyncUpload and ITResponseAsyncUpload to ITReqRespBase, with op value
 * 320, a null URI and a flag of 0. getResponse is narrowed so callers receive the concrete
 * response type.
 */
package com.dorvinia.squeak.common.base.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.common.base.network.clientpackets.ITRequestAsyncUpload;
import com.dorvinia.squeak.common.base.network.serverpackets.ITResponseAsyncUpload;

public class ITReqRespAsyncUpload extends ITReqRespBase {

  /**
   * Created with the wrapper and handed back unchanged by createRequest, so fields set on it
   * survive repeated calls.
   */
  private ITRequestAsyncUpload req = new ITRequestAsyncUpload();
  private ITResponseAsyncUpload resp = new ITResponseAsyncUpload();

  public ITReqRespAsyncUpload() {
  }

  /**
   * create request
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
  public ITResponseAsyncUpload getResponse() {
    // The cast throws ClassCastException if the base ever returns a packet of another type.
    return (ITResponseAsyncUpload) super.getResponse();
  }

  @Override
  public int getOP() {
    return 320;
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
