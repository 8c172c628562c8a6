/*
 * Sends a comment to a party and reports the outcome. Both constructors end in the four-argument
 * one, which fills an ITReqRespSendPartyComment's request. Then dispatch sends it with this scene
 * as the handle, and onResponse passes netId, rCode and the message to sceneEnd.
 */
package com.dorvinia.squeak.live.common.network.scenes;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestSendPartyComment;
import com.dorvinia.squeak.live.common.network.reqresps.ITReqRespSendPartyComment;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class ITSendPartyCommentScene extends QuasaFenSceneBase<ZYPartyBusinessPtlbuf.ResponseSendPartyComment> implements ResponseHandle {
    public ITSendPartyCommentScene(long partyId, int type, String content) {
        // The short form lists type before content, while the long form lists content before type;
        // this call reorders them to match and sets sharePlatform to -1.
        this(partyId, content, type, -1);
    }

    public ITSendPartyCommentScene(long partyId, String content, int type, int sharePlatform) {
        super();
        ITReqRespBase itReqResp = new ITReqRespSendPartyComment();
        ((ITRequestSendPartyComment)itReqResp.getRequest()).partyId = partyId;
        ((ITRequestSendPartyComment)itReqResp.getRequest()).content = content;
        ((ITRequestSendPartyComment)itReqResp.getRequest()).type = type;
        ((ITRequestSendPartyComment)itReqResp.getRequest()).sharePlatform = sharePlatform;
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
