package com.dorvinia.squeak.live.common.network.reqresps;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestPartyBatchGiveGift;
import com.dorvinia.squeak.live.common.network.serverpackets.ITResponsePartyBatchGiveGift;

/**
 * Gives gifts to several users of a party room at once (RequestPartyGiveGiftBatch).
 * The op is chosen here: the tree names none for this request (README: live).
 */
public class ITReqRespPartyBatchGiveGift extends ITReqRespBase {
    private ITRequestPartyBatchGiveGift req = new ITRequestPartyBatchGiveGift();
    private ITResponsePartyBatchGiveGift resp = new ITResponsePartyBatchGiveGift();

    @Override
    protected ITClientPacket createRequest() {
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    public ITResponsePartyBatchGiveGift getResponse() {
        return (ITResponsePartyBatchGiveGift) super.getResponse();
    }

    @Override
    public int getOP() {
        return 22288;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
