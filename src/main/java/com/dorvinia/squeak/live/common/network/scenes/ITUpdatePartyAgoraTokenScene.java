/*
 * Sends one party id in an ITReqRespUpdatePartyAgoraToken request and reports the outcome. The
 * constructor puts the id in the pair's request, dispatch sends it with this scene as the handle,
 * and onResponse relays netId, rCode and the message to sceneEnd.
 */
package com.dorvinia.squeak.live.common.network.scenes;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestUpdatePartyAgoraToken;
import com.dorvinia.squeak.live.common.network.reqresps.ITReqRespUpdatePartyAgoraToken;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class ITUpdatePartyAgoraTokenScene extends QuasaFenSceneBase<ZYPartyBusinessPtlbuf.ResponseUpdatePartyAgoraToken> implements ResponseHandle {
    public ITUpdatePartyAgoraTokenScene(long partyId) {
        super();
        ITReqRespBase itReqResp = new ITReqRespUpdatePartyAgoraToken();
        ((ITRequestUpdatePartyAgoraToken)itReqResp.getRequest()).partyId = partyId;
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
        // Only netId, rCode and the message reach sceneEnd, and localPrompt and itReqResp are
        // dropped here.
        sceneEnd.end(netId, rCode, simpleDisplayMessage, this);
    }
}
