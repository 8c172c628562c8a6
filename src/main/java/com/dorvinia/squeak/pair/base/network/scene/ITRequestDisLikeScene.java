/*
 * Sends a dislike for one user. The constructor fills an ITReqRespDisLike request with the user
 * id, voice type and sences, then attaches it. dispatch sends it with this scene as handler.
 * onResponse logs the error values and forwards them to sceneEnd, posting no success broadcast,
 * unlike the like scene.
 */
package com.dorvinia.squeak.pair.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.pair.base.network.clientpackets.ITRequestDisLike;
import com.dorvinia.squeak.pair.base.network.reqresp.ITReqRespDisLike;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

public class ITRequestDisLikeScene extends QuasaFenSceneBase<ZYSoundpairBusinessPtlbuf.ResponseDisLike> implements ResponseHandle {

    public ITRequestDisLikeScene(long userId, int voiceType, int sences) {
        // Zero or negative ids return early, so setReqResp is never called and nothing is
        // attached.
        if (userId <= 0) {
            return;
        }
        ITReqRespDisLike reqResp = new ITReqRespDisLike();
        ITRequestDisLike req = (ITRequestDisLike) reqResp.getRequest();
        req.userId = userId;
        req.voiceType = voiceType;
        req.sences = sences;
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
        LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/network/scene/ITRequestDisLikeScene");
        LogzTagUtils.d("errType=%s,errCode=%s", errType, errCode);
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
