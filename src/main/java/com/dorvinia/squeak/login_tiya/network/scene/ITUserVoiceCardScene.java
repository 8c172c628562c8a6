/*
 * Builds a voice-card request for one user from the constructor arguments and sends it with itself
 * as the response handler. On reply it logs the network id and error fields, then passes the
 * outcome to the scene's end callback.
 */
package com.dorvinia.squeak.login_tiya.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestUserVoiceCard;
import com.dorvinia.squeak.login_tiya.network.reqresp.ITReqRespUserVoiceCard;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITUserVoiceCardScene extends QuasaFenSceneBase<ZYUserBusinessPtlbuf.ResponseUserVoiceCard> implements ResponseHandle {

    public ITUserVoiceCardScene(long userId, boolean supportEmptyVoiceCard) {

        // The wrapper hands back its request as a generic type, so it is cast to the voice-card
        // request to set both fields before setReqResp registers the wrapper.
        ITReqRespBase itReqRespBase = new ITReqRespUserVoiceCard();
        ((ITRequestUserVoiceCard) itReqRespBase.getRequest()).userId = userId;
        ((ITRequestUserVoiceCard) itReqRespBase.getRequest()).supportEmptyVoiceCard = supportEmptyVoiceCard;
        setReqResp(itReqRespBase);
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
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/scene/ITUserVoiceCardScene");
        LogzTagUtils.d("netId=%s,errType=%s,errCode=%s", netId, errType, errCode);
        // The end callback gets the error type, code and message together with this scene, not the
        // raw response object.
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
