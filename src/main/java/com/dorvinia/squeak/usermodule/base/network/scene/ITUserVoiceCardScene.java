/*
 * Requests one user's voice card and passes the network result to the scene's end callback without
 * reading the body. The constructor puts the user id and the supportEmptyVoiceCard flag on an
 * ITRequestUserVoiceCard inside a new ITReqRespUserVoiceCard and registers the pair. dispatch
 * sends it with this scene as the handler.
 */
package com.dorvinia.squeak.usermodule.base.network.scene;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.usermodule.base.network.clientpackets.ITRequestUserVoiceCard;
import com.dorvinia.squeak.usermodule.base.network.reqresp.ITReqRespUserVoiceCard;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITUserVoiceCardScene extends QuasaFenSceneBase<ZYUserBusinessPtlbuf.ResponseUserVoiceCard> implements ResponseHandle {

    public ITUserVoiceCardScene(long userId, boolean supportEmptyVoiceCard) {
        ITReqRespBase reqRes = new ITReqRespUserVoiceCard();
        ITRequestUserVoiceCard reqresp = (ITRequestUserVoiceCard) reqRes.getRequest();
        reqresp.userId = userId;
        // The flag is copied onto the request as given, and this class does not read it again.
        reqresp.supportEmptyVoiceCard = supportEmptyVoiceCard;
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
        // Sets the log tag to this class's path and logs netId, errType and errCode, then ends the
        // scene with those values and msg unchanged.
        LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/scene/ITUserVoiceCardScene");
        LogzTagUtils.d("netId=%s,errType=%s,errCode=%s", netId, errType, errCode);
        sceneEnd.end(errType, errCode, msg, this);
    }
}
