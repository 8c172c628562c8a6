/*
 * Sends one seat-info polling request for a party and reports the outcome through sceneEnd. The
 * constructor fills the request packet with party id, performance id and timestamp, then registers
 * the pair with setReqResp. dispatch sends it with this scene as the ResponseHandle, so onResponse
 * receives the reply.
 */
package com.dorvinia.squeak.live.common.network.scenes;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestSeatInfoPolling;
import com.dorvinia.squeak.live.common.network.reqresps.ITReqRespSeatInfoPolling;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class ITRequestSeatInfoPollingScene extends QuasaFenSceneBase<ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling>
        implements ResponseHandle {

    public ITRequestSeatInfoPollingScene(long partyId, String performanceId, long timeStamp) {
        super();
        ITReqRespSeatInfoPolling reqResp = new ITReqRespSeatInfoPolling();
        // The cast matches the packet type that ITReqRespSeatInfoPolling creates, and the fields
        // below are written on that instance.
        ITRequestSeatInfoPolling request = (ITRequestSeatInfoPolling) reqResp.getRequest();
        request.partyId = partyId;
        request.performanceId = performanceId;
        request.timestamp = timeStamp;
        setReqResp(reqResp);
    }

    @Override
    public int dispatch() {
        return sendRequest(reqResp, this);
    }

    @Override
    public void onResponse(int sceneId, int errType, int errCode, String errMsg, ITReqResp rr) {
        // Every outcome, success or error, goes straight to sceneEnd; listeners tell them apart by
        // errType and errCode.
        sceneEnd.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getOp() {
        return reqResp.getOP();
    }
}
