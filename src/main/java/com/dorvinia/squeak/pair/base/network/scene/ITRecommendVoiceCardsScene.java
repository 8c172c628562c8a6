/*
 * Requests a batch of recommended voice cards. The constructor builds the request-response pair,
 * copies fresh type, performance id and voice type into the request, and attaches it. dispatch
 * sends it with this scene as handler. onResponse only logs errType and errCode and hands the
 * outcome to sceneEnd, leaving the reply to whoever receives that callback.
 */
package com.dorvinia.squeak.pair.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.pair.base.network.clientpackets.ITRequestRecommendVoiceCards;
import com.dorvinia.squeak.pair.base.network.reqresp.ITReqRespRecommendVoiceCards;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

public class ITRecommendVoiceCardsScene extends
        QuasaFenSceneBase<ZYSoundpairBusinessPtlbuf.ResponseRecommendVoiceCards> implements ResponseHandle {

    public ITRecommendVoiceCardsScene(int freshType, String performanceId, int voiceType) {
        ITReqRespRecommendVoiceCards reqResp = new ITReqRespRecommendVoiceCards();
        ITRequestRecommendVoiceCards req = (ITRequestRecommendVoiceCards) reqResp.getRequest();
        req.freshType = freshType;
        // A null or empty performance id is accepted here; the packet omits it when writing.
        req.performanceId = performanceId;
        req.voiceType = voiceType;
        setReqResp(reqResp);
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
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/network/scene/ITRecommendVoiceCardsScene");
        LogzTagUtils.d("errType=%s,errCode=%s", errType, errCode);
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
