/*
 * Polls a party's main data and reports the outcome, sending the party id, performance id and a
 * timestamp. The constructor fills an ITReqRespPartyMainDataPolling's request. Then dispatch sends
 * it with this scene as the handle, and onResponse relays netId, rCode and the message to
 * sceneEnd.
 */
package com.dorvinia.squeak.live.common.network.scenes;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestPartyMainDataPolling;
import com.dorvinia.squeak.live.common.network.reqresps.ITReqRespPartyMainDataPolling;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class ITRequestPartyMainDataPollingScene extends QuasaFenSceneBase<ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling> implements ResponseHandle {
    public ITRequestPartyMainDataPollingScene(long partyId, String performanceId, long timestamp) {
        super();
        ITReqRespBase itReqResp = new ITReqRespPartyMainDataPolling();
        ((ITRequestPartyMainDataPolling)itReqResp.getRequest()).partyId = partyId;
        ((ITRequestPartyMainDataPolling)itReqResp.getRequest()).performanceId = performanceId;
        ((ITRequestPartyMainDataPolling)itReqResp.getRequest()).timestamp = timestamp;
        setReqResp(itReqResp);
    }

    @Override
    public int dispatch() {
        // The int returned is whatever sendRequest returns for this pair, and this scene adds no
        // step of its own before sending.
        return sendRequest(reqResp, this);
    }

    @Override
    public int getOp() {
        // Reads the op code from the pair, so it follows the ITReqRespPartyMainDataPolling chosen
        // in the constructor.
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int localPrompt, int netId, int rCode, String simpleDisplayMessage, ITReqResp itReqResp) {
        sceneEnd.end(netId, rCode, simpleDisplayMessage, this);
    }
}
