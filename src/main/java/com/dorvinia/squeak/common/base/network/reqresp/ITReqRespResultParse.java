/*
 * Binds one ITRequestResultParse and one ITResponseResultParse to ITReqRespBase, reporting op
 * 20487, a null URI and flag 1. The base is parameterised with the protobuf ResponseResultParse
 * type, and no getResponse override is added.
 */
package com.dorvinia.squeak.common.base.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.clientpackets.ITRequestResultParse;
import com.dorvinia.squeak.common.base.network.serverpackets.ITResponseResultParse;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITReqRespResultParse extends ITReqRespBase<ZYCommonBusinessPtlbuf.ResponseResultParse> {

  /**
   * Returned unchanged by each createRequest call for the wrapper's whole life.
   */
  private ITRequestResultParse req = new ITRequestResultParse();
  private ITResponseResultParse resp = new ITResponseResultParse();

  public ITReqRespResultParse() {
  }

  /**
   * Create request
   */
  @Override
  protected ITClientPacket createRequest() {
    return req;
  }

  @Override
  protected ITResponseResultParse createResponse() {
    // Declared to return ITResponseResultParse rather than ITServerPacket, so callers of this
    // method get the concrete type without a cast.
    return resp;
  }

  @Override
  public int getOP() {
    return 20487;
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
