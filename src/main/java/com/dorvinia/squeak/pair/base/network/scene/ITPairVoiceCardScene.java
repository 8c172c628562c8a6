/*
 * Fetches one user's voice card. The constructor creates an ITReqRespPairVoiceCard, copies the
 * user id and the empty-card flag into its request, and attaches it. dispatch sends it with this
 * scene as the response handler. onResponse logs the network id and error values and passes them
 * to sceneEnd without reading the reply.
 */
package com.dorvinia.squeak.pair.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.pair.base.network.clientpackets.ITRequestPairVoiceCard;
import com.dorvinia.squeak.pair.base.network.reqresp.ITReqRespPairVoiceCard;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITPairVoiceCardScene extends QuasaFenSceneBase<ZYUserBusinessPtlbuf.ResponseUserVoiceCard> implements ResponseHandle {

    public ITPairVoiceCardScene(long userId, boolean supportEmptyVoiceCard) {
        // There is no id check here. A zero or negative id still builds and attaches a request,
        // and the packet then leaves the id unset.
        ITReqRespPairVoiceCard reqResp = new ITReqRespPairVoiceCard();
        ITRequestPairVoiceCard req = (ITRequestPairVoiceCard) reqResp.getRequest();
        req.userId = userId;
        req.supportEmptyVoiceCard = supportEmptyVoiceCard;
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
        LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/network/scene/ITPairVoiceCardScene");
        LogzTagUtils.d("netId=%s,errType=%s,errCode=%s", netId, errType, errCode);
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
