/*
 * Sends a user-message request for one user id through ITReqRespUserMessage, with the request
 * always asking for empty-voice-card support. dispatch() sends the unit with this scene as
 * handler, and onResponse reads nothing from the reply: it passes the error values straight to
 * sceneEnd.end.
 */
package com.dorvinia.squeak.im.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.im.network.clientpackets.ITRequestUserMessage;
import com.dorvinia.squeak.im.network.reqresp.ITReqRespUserMessage;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;

public class ITUserMessageScene extends QuasaFenSceneBase<ZYIMBusinessPtlbuf.ResponseUserMessage>
        implements ResponseHandle {


    public ITUserMessageScene(long userId) {
        ITReqRespBase reqRespBase = new ITReqRespUserMessage();
        ((ITRequestUserMessage) reqRespBase.getRequest()).userId = userId;
        setReqResp(reqRespBase);
    }

    @Override
    public int dispatch() {
        return sendRequest(reqResp, this);
    }

    @Override
    public int getOp() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp req) {
        // No success check or local update happens here, so every result, good or failed, is only
        // forwarded.
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
