/*
 * Polls a party's gift data for a performance with a timestamp and reports the outcome. The
 * constructor fills an ITReqRespPartyGiftPolling's request with the party id, performance id and
 * timestamp. Then dispatch sends it with this scene as the handle, and onResponse hands netId,
 * rCode and the message to sceneEnd inside a try block, unlike the other scenes here.
 */
package com.dorvinia.squeak.live.common.network.scenes;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestPartyGiftPolling;
import com.dorvinia.squeak.live.common.network.reqresps.ITReqRespPartyGiftPolling;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class ITRequestPartyGiftPollingScene extends QuasaFenSceneBase<ZYPartyBusinessPtlbuf.ResponsePartyGiftPolling> implements ResponseHandle {
    public ITRequestPartyGiftPollingScene(long partyId, String performanceId, long timestamp) {
        super();
        // The main-data and waiting-users polls fill the same three fields, so only the pair class
        // decides which poll is sent.
        ITReqRespBase itReqResp = new ITReqRespPartyGiftPolling();
        ((ITRequestPartyGiftPolling)itReqResp.getRequest()).partyId = partyId;
        ((ITRequestPartyGiftPolling)itReqResp.getRequest()).performanceId = performanceId;
        ((ITRequestPartyGiftPolling)itReqResp.getRequest()).timestamp = timestamp;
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
        try{
            sceneEnd.end(netId, rCode, simpleDisplayMessage, this);
        }catch (Exception e){}
    }
}
