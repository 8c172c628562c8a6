/*
 * Sends a listen-my-voice request for one user id and hands the network result to the scene's end
 * callback without reading the response. The constructor fills the request inside a new
 * ITReqRespListenMyVoice and registers it with setReqResp. dispatch sends that stored pair with
 * this scene as the handler, so the constructor's setup must come first.
 */
package com.dorvinia.squeak.usermodule.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.usermodule.base.network.clientpackets.ITRequestListenMyVoice;
import com.dorvinia.squeak.usermodule.base.network.reqresp.ITReqRespListenMyVoice;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITListenMyVoiceScene extends QuasaFenSceneBase<ZYUserBusinessPtlbuf.ResponseListenMyVoice> implements ResponseHandle {

    public ITListenMyVoiceScene(long userId) {
        ITReqRespBase reqRes = new ITReqRespListenMyVoice();
        ITRequestListenMyVoice reqresp = (ITRequestListenMyVoice) reqRes.getRequest();
        reqresp.userId = userId;
        setReqResp(reqRes);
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
    public void onResponse(int netId, int errType, int errCode, String msg, ITReqResp iTReqResp) {
        sceneEnd.end(errType, errCode, msg, this);
    }
}
