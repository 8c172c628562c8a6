/*
 * Sends a voice-identification-info request with no parameters and hands the result to the
 * scene-end listener. The constructor only stores a fresh request/response pair. dispatch sends it
 * with this scene as handler, and onResponse logs error type and code before passing type, code
 * and message on unchanged.
 */
package com.dorvinia.squeak.recordbusiness.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.recordbusiness.base.network.reqresp.ITReqRespVoiceIdentificationInfo;
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf;

public class ITVoiceIdentificationInfoScene extends QuasaFenSceneBase<ZYSoundcardBusinessPtlbuf.ResponseVoiceIdentificationInfo> implements ResponseHandle {

    public ITVoiceIdentificationInfoScene() {
        ITReqRespBase reqRespBase = new ITReqRespVoiceIdentificationInfo();
        setReqResp(reqRespBase);
    }

    @Override
    public int dispatch() {
        return sendRequest(reqResp, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp itReq) {
        // The tag is set right before the debug call so the line is logged under this scene's
        // path.
        LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/base/network/scene/ITVoiceIdentificationInfoScene");
        LogzTagUtils.d("errType=%s,errCode=%s", errType, errCode);
        sceneEnd.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getOp() {
        // Returns the operation code of the pair stored in the constructor.
        return reqResp.getOP();
    }
}
