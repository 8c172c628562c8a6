/*
 * Polls the waiting users of a party for a performance and reports the outcome, sending the party
 * id, performance id and a timestamp. The constructor fills an ITReqRespPartyWaitingUsersPolling's
 * request. Then dispatch sends it with this scene as the handle, and onResponse relays netId,
 * rCode and the message to sceneEnd.
 */
package com.dorvinia.squeak.live.common.network.scenes;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestPartyWaitingUsersPolling;
import com.dorvinia.squeak.live.common.network.reqresps.ITReqRespPartyWaitingUsersPolling;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class ITPartyWaitingUsersPollingScene extends QuasaFenSceneBase<ZYPartyBusinessPtlbuf.ResponsePartyWaitingUsersPolling> implements ResponseHandle {
    public ITPartyWaitingUsersPollingScene(long partyId, String performanceId, long timestamp) {
        super();
        ITReqRespBase itReqResp = new ITReqRespPartyWaitingUsersPolling();
        ((ITRequestPartyWaitingUsersPolling)itReqResp.getRequest()).partyId = partyId;
        ((ITRequestPartyWaitingUsersPolling)itReqResp.getRequest()).performanceId = performanceId;
        ((ITRequestPartyWaitingUsersPolling)itReqResp.getRequest()).timestamp = timestamp;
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
