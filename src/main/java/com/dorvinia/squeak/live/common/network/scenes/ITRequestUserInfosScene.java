/*
 * Requests user infos for a list of user ids and reports the outcome; unlike the party scenes, its
 * response type comes from ZYUserBusinessPtlbuf. The constructor fills an ITReqRespUserInfos's
 * request, dispatch sends it with this scene as the handle, and onResponse passes netId, rCode and
 * the message to sceneEnd.
 */
package com.dorvinia.squeak.live.common.network.scenes;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestUserInfos;
import com.dorvinia.squeak.live.common.network.reqresps.ITReqRespUserInfos;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.util.List;

public class ITRequestUserInfosScene extends QuasaFenSceneBase<ZYUserBusinessPtlbuf.ResponseUserInfos> implements ResponseHandle {
    public ITRequestUserInfosScene(List<Long> userIds) {
        super();
        ITReqRespBase itReqResp = new ITReqRespUserInfos();
        ((ITRequestUserInfos) itReqResp.getRequest()).userIds = userIds;
        setReqResp(itReqResp);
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
    public void onResponse(int localPrompt, int netId, int rCode, String simpleDisplayMessage, ITReqResp itReqResp) {
        sceneEnd.end(netId, rCode, simpleDisplayMessage, this);
    }
}
