/*
 * Requests the base info of one party and reports the outcome. The constructor fills an
 * ITReqRespPartyBaseInfo's request, dispatch sends it with this scene as the handle, and
 * onResponse relays netId, rCode and the message to sceneEnd.
 */
package com.dorvinia.squeak.live.common.network.scenes;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestPartyBaseInfo;
import com.dorvinia.squeak.live.common.network.reqresps.ITReqRespPartyBaseInfo;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class ITRequestPartyBaseInfoScene extends QuasaFenSceneBase<ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo> implements ResponseHandle {

    public ITRequestPartyBaseInfoScene(long partyId) {
        super();
        // The casts on the next lines assume this pair's request is an ITRequestPartyBaseInfo.
        ITReqRespBase itReqResp = new ITReqRespPartyBaseInfo();
        ((ITRequestPartyBaseInfo) itReqResp.getRequest()).partyId = partyId;
        ((ITRequestPartyBaseInfo) itReqResp.getRequest()).supportPrivateMode = true;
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
