/*
 * Sends a guest operation for a seat in a party's fun mode and reports the outcome. The
 * constructor writes partyId, operation and seatIndex into the request held by an
 * ITReqRespPartyFunModeGuestOperation. Then dispatch sends that pair with this scene as the
 * handle, and onResponse passes netId, rCode and the message to sceneEnd.
 */
package com.dorvinia.squeak.live.common.network.scenes;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestPartyFunModeGuestOperation;
import com.dorvinia.squeak.live.common.network.reqresps.ITReqRespPartyFunModeGuestOperation;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class ITPartyFunModeGuestOperationScene extends QuasaFenSceneBase<ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation> implements ResponseHandle {
    public ITPartyFunModeGuestOperationScene(long partyId, int operation, int seatIndex) {
        super();
        ITReqRespBase itReqResp = new ITReqRespPartyFunModeGuestOperation();
        ((ITRequestPartyFunModeGuestOperation)itReqResp.getRequest()).partyId = partyId;
        ((ITRequestPartyFunModeGuestOperation)itReqResp.getRequest()).operation = operation;
        ((ITRequestPartyFunModeGuestOperation)itReqResp.getRequest()).seatIndex = seatIndex;
        // The request is filled before this call, so the pair the base class receives already
        // carries all three values.
        setReqResp(itReqResp);
    }

    @Override
    public int dispatch() {
        ITRequestPartyFunModeGuestOperation request = (ITRequestPartyFunModeGuestOperation) reqResp.getRequest();
        return sendRequest(reqResp, this);
    }

    @Override
    public int getOp() {
        // The op code comes from the pair, so the ITReqResp class chosen in the constructor fixes
        // it.
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int localPrompt, int netId, int rCode, String simpleDisplayMessage, ITReqResp itReqResp) {
        sceneEnd.end(netId, rCode, simpleDisplayMessage, this);
    }
}
