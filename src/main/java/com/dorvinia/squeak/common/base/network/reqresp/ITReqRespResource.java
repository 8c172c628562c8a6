/*
 * Attaches one ITRequestResource and one ITResponseResource to ITReqRespBase, with op 20485, a
 * null URI and flag 1. getResponse narrows the base result so callers receive ITResponseResource
 * without a cast.
 */
package com.dorvinia.squeak.common.base.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.common.base.network.clientpackets.ITRequestResource;
import com.dorvinia.squeak.common.base.network.serverpackets.ITResponseResource;

public class ITReqRespResource extends ITReqRespBase {

  /**
   * Created once and returned by every createRequest call, so changes to its fields persist on the
   * wrapper.
   */
  private ITRequestResource req = new ITRequestResource();
  private ITResponseResource resp = new ITResponseResource();

  public ITReqRespResource() {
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
  public ITResponseResource getResponse() {
    // A packet of any other class from the base makes this cast throw ClassCastException.
    return (ITResponseResource) super.getResponse();
  }

  @Override
  public int getOP() {
    return 20485;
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
