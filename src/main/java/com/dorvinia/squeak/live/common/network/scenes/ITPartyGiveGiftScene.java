/*
 * Sends a gift to one user in a party and reports the outcome, the single-target counterpart of
 * the batch scene with its list of user ids. The constructor writes party, target, gift products,
 * scene and deductItemId into an ITReqRespPartyGiveGift's request. Then dispatch sends it with
 * this scene as the handle, and onResponse passes netId, rCode and the message to sceneEnd.
 */
package com.dorvinia.squeak.live.common.network.scenes;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestPartyGiveGift;
import com.dorvinia.squeak.live.common.network.reqresps.ITReqRespPartyGiveGift;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftProduct;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import java.util.List;

public class ITPartyGiveGiftScene extends QuasaFenSceneBase<ZYPartyBusinessPtlbuf.ResponsePartyGiveGift> implements ResponseHandle {
    /**
     * The int scene parameter is a request field, separate from this object, which is itself the
     * scene handed to sceneEnd.
     */
    public ITPartyGiveGiftScene(long partyId, long targetUserId,  List<PartyGiftProduct> giftProducts, int scene, long deductItemId) {
        super();
        ITReqRespBase itReqResp = new ITReqRespPartyGiveGift();
        ((ITRequestPartyGiveGift)itReqResp.getRequest()).partyId = partyId;
        ((ITRequestPartyGiveGift)itReqResp.getRequest()).targetUserId = targetUserId;
        ((ITRequestPartyGiveGift)itReqResp.getRequest()).giftProducts = giftProducts;
        ((ITRequestPartyGiveGift)itReqResp.getRequest()).scene = scene;
        ((ITRequestPartyGiveGift)itReqResp.getRequest()).deductItemId = deductItemId;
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
