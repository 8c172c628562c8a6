/*
 * Requests the voice-identification template list without parameters and reports the outcome to
 * the scene-end listener. dispatch sends the pair stored by the constructor with this scene as
 * handler. onResponse ignores netId and the reply object and forwards only error type, code and
 * message.
 */
package com.dorvinia.squeak.recordbusiness.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.recordbusiness.base.network.reqresp.ITReqRespVoiceIdentificationTemplates;
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf;

public class ITVoiceIdentificationTemplatesScene extends QuasaFenSceneBase<ZYSoundcardBusinessPtlbuf.ResponseVoiceIdentificationTemplates> implements ResponseHandle {

    public ITVoiceIdentificationTemplatesScene() {
        ITReqRespBase reqRespBase = new ITReqRespVoiceIdentificationTemplates();
        setReqResp(reqRespBase);
    }

    @Override
    public int dispatch() {
        return sendRequest(reqResp, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp itReq) {
        sceneEnd.end(errType, errCode, errMsg, this);
    }


    @Override
    public int getOp() {
        // The operation code comes from the pair stored in the constructor.
        return reqResp.getOP();
    }
}
