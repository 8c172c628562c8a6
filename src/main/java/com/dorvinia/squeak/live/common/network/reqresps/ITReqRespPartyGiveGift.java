package com.dorvinia.squeak.live.common.network.reqresps;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestPartyGiveGift;
import com.dorvinia.squeak.live.common.network.serverpackets.ITResponsePartyGiveGift;

/**
 * Gives gifts to one user in a party room (RequestPartyGiveGift).
 * The op is chosen here: the tree names none for this request (README: live).
 */
public class ITReqRespPartyGiveGift extends ITReqRespBase {
    private ITRequestPartyGiveGift req = new ITRequestPartyGiveGift();
    private ITResponsePartyGiveGift resp = new ITResponsePartyGiveGift();

    @Override
    protected ITClientPacket createRequest() {
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    public ITResponsePartyGiveGift getResponse() {
        return (ITResponsePartyGiveGift) super.getResponse();
    }

    @Override
    public int getOP() {
        return 22300;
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
