/*
 * Sends one request that gives gift products to several users in a party at once and reports the
 * outcome. The constructor copies its five arguments into the request inside an
 * ITReqRespPartyBatchGiveGift before handing the pair to the base class. Then dispatch sends it
 * with this scene as the response handle, and onResponse forwards netId, result code and message
 * to sceneEnd.
 */
package com.dorvinia.squeak.live.common.network.scenes;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen.network.ResponseHandle;
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase;
import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestPartyBatchGiveGift;
import com.dorvinia.squeak.live.common.network.reqresps.ITReqRespPartyBatchGiveGift;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftProduct;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import java.util.List;

public class ITPartyBatchGiveGiftScene extends QuasaFenSceneBase<ZYPartyBusinessPtlbuf.ResponsePartyGiveGiftBatch> implements ResponseHandle {
    public ITPartyBatchGiveGiftScene(long partyId,  List<Long> targetUserIds, List<PartyGiftProduct> giftProducts, int scene, long deductItemId) {
        super();
        // Both lists are stored as the same references the caller passed, not as copies.
        ITReqRespBase itReqResp = new ITReqRespPartyBatchGiveGift();
        ((ITRequestPartyBatchGiveGift)itReqResp.getRequest()).partyId = partyId;
        ((ITRequestPartyBatchGiveGift)itReqResp.getRequest()).targetUserIds = targetUserIds;
        ((ITRequestPartyBatchGiveGift)itReqResp.getRequest()).giftProducts = giftProducts;
        ((ITRequestPartyBatchGiveGift)itReqResp.getRequest()).scene = scene;
        ((ITRequestPartyBatchGiveGift)itReqResp.getRequest()).deductItemId = deductItemId;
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
        // localPrompt and itReqResp are not passed on, so the listener gets only netId, rCode, the
        // message and this scene.
        sceneEnd.end(netId, rCode, simpleDisplayMessage, this);
    }
}
