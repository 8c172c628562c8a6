/*
 * Requests the animation effect packs for a performance id and reports the outcome. It follows the
 * same construct, dispatch and onResponse path as the other scenes, with the request held by an
 * ITReqRespAnimEffectPaks. It also overrides getTimeout with a fixed value.
 */
package com.dorvinia.squeak.live.common.network.scenes;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestAnimEffectPaks;
import com.dorvinia.squeak.live.common.network.reqresps.ITReqRespAnimEffectPaks;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class ITRequestAnimEffectPaksScene extends QuasaFenSceneBase<ZYPartyBusinessPtlbuf.ResponseAnimEffectPaks> implements ResponseHandle {
    public ITRequestAnimEffectPaksScene(String performanceId) {
        super();
        // The only request field set is performanceId, and the base class receives the pair right
        // after.
        ITReqRespBase itReqResp = new ITReqRespAnimEffectPaks();
        ((ITRequestAnimEffectPaks)itReqResp.getRequest()).performanceId = performanceId;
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
        // As in the other scenes, only netId, rCode and the message reach sceneEnd, with this
        // scene as the source.
        sceneEnd.end(netId, rCode, simpleDisplayMessage, this);
    }

    /**
     * Overrides the base class timeout for this request alone; 20 is in whatever unit
     * QuasaFenSceneBase expects.
     */
    @Override
    public long getTimeout() {
        return 20;
    }
}
