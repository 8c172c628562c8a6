/*
 * Requests a party's gift group for a performance id and source, and reports the outcome. The
 * constructor fills an ITReqRespPartyGiftGroup's request, dispatch sends it with this scene as the
 * handle, and onResponse relays netId, rCode and the message to sceneEnd.
 */
package com.dorvinia.squeak.live.common.network.scenes;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestPartyGiftGroup;
import com.dorvinia.squeak.live.common.network.reqresps.ITReqRespPartyGiftGroup;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class ITPartyGiftGroupScene extends QuasaFenSceneBase<ZYPartyBusinessPtlbuf.ResponsePartyGiftGroup> implements ResponseHandle {
    public ITPartyGiftGroupScene(String performanceId, int source) {
        super();
        ITReqRespBase itReqResp = new ITReqRespPartyGiftGroup();
        ((ITRequestPartyGiftGroup)itReqResp.getRequest()).performanceId = performanceId;
        ((ITRequestPartyGiftGroup)itReqResp.getRequest()).source = source;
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
