/*
 * Builds one latest comments polling exchange at construction. It creates the req-resp pair,
 * writes partyId, performanceId, rFlag and timeStamp into its request, and registers the pair with
 * setReqResp. dispatch then sends that pair with this scene as the handler, and onResponse passes
 * only the error type, code and message on to sceneEnd.
 */
package com.dorvinia.squeak.live.common.network.scenes;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestPartyLatestCommentsPolling;
import com.dorvinia.squeak.live.common.network.reqresps.ITReqRespPartyLatestCommentsPolling;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

/**
 * Polls the party's comments newer than timeStamp; rFlag is the count the caller passes.
 */
public class ITPartyLatestCommentsPollingScene extends QuasaFenSceneBase<ZYPartyBusinessPtlbuf.ResponsePartyLatestCommentsPolling>
        implements ResponseHandle {

    /** The party polled; its model drops a response for another party. */
    public final long partyId;

    public ITPartyLatestCommentsPollingScene(long partyId, String performanceId, int rFlag, long timeStamp) {
        super();
        this.partyId = partyId;
        ITReqRespPartyLatestCommentsPolling reqResp = new ITReqRespPartyLatestCommentsPolling();
        ITRequestPartyLatestCommentsPolling request = (ITRequestPartyLatestCommentsPolling) reqResp.getRequest();
        request.partyId = partyId;
        request.performanceId = performanceId;
        request.rFlag = rFlag;
        request.timeStamp = timeStamp;
        // This must run before dispatch, which sends the reqResp field that this call sets up.
        setReqResp(reqResp);
    }

    @Override
    public int dispatch() {
        return sendRequest(reqResp, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp rr) {
        // netId and rr are ignored here; success and failure both end the scene through this same
        // call.
        sceneEnd.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getOp() {
        return reqResp.getOP();
    }
}
