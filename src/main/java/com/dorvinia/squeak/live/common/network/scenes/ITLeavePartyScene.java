/*
 * Builds and sends a leave-party request for one party id, then reports the outcome. The
 * constructor fills the request inside an ITReqRespLeaveParty, dispatch sends it with this scene
 * as the response handle, and onResponse passes the result code and message to sceneEnd.
 */
package com.dorvinia.squeak.live.common.network.scenes;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestLeaveParty;
import com.dorvinia.squeak.live.common.network.reqresps.ITReqRespLeaveParty;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class ITLeavePartyScene extends QuasaFenSceneBase<ZYPartyBusinessPtlbuf.ResponseLeaveParty> implements ResponseHandle {
    public ITLeavePartyScene(long partyId) {
        super();
        // The cast below assumes this pair's getRequest returns an ITRequestLeaveParty; any other
        // type throws ClassCastException here.
        ITReqRespBase itReqResp = new ITReqRespLeaveParty();
        ((ITRequestLeaveParty)itReqResp.getRequest()).partyId = partyId;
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
