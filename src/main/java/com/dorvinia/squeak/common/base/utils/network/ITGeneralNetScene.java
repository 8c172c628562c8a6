/*
 * Wraps one protobuf request as a network scene. The constructor builds an ITGeneralReqResp for
 * the given op, hands the caller's builder to its request packet and registers the pair. dispatch
 * sends it with this scene as the response handler, and onResponse passes the result on to
 * sceneEnd. setOp changes only the op this scene reports, not the one held by the request/response
 * pair.
 */
package com.dorvinia.squeak.common.base.utils.network;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;

public class ITGeneralNetScene<T extends GeneratedMessageLite> extends QuasaFenSceneBase<T> implements ResponseHandle {

  private int mOp = 0;

  public ITGeneralNetScene(int op, boolean needAuth, MessageLite.Builder builder, ITServerPacket<T> response) {
    mOp = op;
    // The cast below relies on getRequest returning the ITGeneralRequest that
    // ITGeneralReqResp.createRequest hands out.
    ITReqRespBase reqResp = new ITGeneralReqResp<>(op, needAuth, response);
    ((ITGeneralRequest) reqResp.getRequest()).setBuilder(builder);

    setReqResp(reqResp);
  }

  @Override
  public int dispatch() {
    return sendRequest(reqResp, this);
  }

  @Override
  public int getOp() {
    return mOp;
  }

  public void setOp(int op) {
    mOp = op;
  }

  @Override
  public void onResponse(int op, int tag, int errType, String errMsg, ITReqResp itReq) {
    try {
      // Any exception thrown by the end callback is swallowed, so a failing listener does not
      // disturb response handling.
      sceneEnd.end(tag, errType, errMsg, this);
    } catch (Exception e) {
    }
  }
}
