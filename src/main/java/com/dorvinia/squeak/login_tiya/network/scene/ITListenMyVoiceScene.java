/*
 * Sends one request carrying a user id through a new ITReqRespListenMyVoice. When a response or
 * error arrives, it forwards the error fields to sceneEnd without changing any local state.
 */
package com.dorvinia.squeak.login_tiya.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestListenMyVoice;
import com.dorvinia.squeak.login_tiya.network.reqresp.ITReqRespListenMyVoice;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITListenMyVoiceScene extends QuasaFenSceneBase<ZYUserBusinessPtlbuf.ResponseListenMyVoice>
        implements ResponseHandle {

    public ITListenMyVoiceScene(long userId) {
        ITReqRespBase reqRespBase = new ITReqRespListenMyVoice();
        ITRequestListenMyVoice request = (ITRequestListenMyVoice) reqRespBase.getRequest();
        request.userId = userId;
        setReqResp(reqRespBase);
    }

    @Override
    public int dispatch() {
        // Returns whatever sendRequest returns; the reply comes later through onResponse because
        // this scene is passed as the handler.
        return sendRequest(reqResp, this);
    }

    @Override
    public int getOp() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int type, int errorType, int errorCode, String errorMsg, ITReqResp reqResp) {
        sceneEnd.end(errorType, errorCode, errorMsg, this);
    }
}
