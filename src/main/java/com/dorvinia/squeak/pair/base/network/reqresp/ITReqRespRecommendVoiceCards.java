/*
 * Couples the recommend voice cards request with its response packet under one fixed operation
 * number. The constructor allocates both once, and the factory methods return those instances.
 * ITRecommendVoiceCardsScene fills freshType, performanceId and voiceType on the request it gets
 * back before dispatching.
 */
package com.dorvinia.squeak.pair.base.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.pair.base.network.clientpackets.ITRequestRecommendVoiceCards;
import com.dorvinia.squeak.pair.base.network.serverpackets.ITResponseRecommendVoiceCards;

public class ITReqRespRecommendVoiceCards extends ITReqRespBase {

    private ITRequestRecommendVoiceCards req;
    private ITResponseRecommendVoiceCards resp;

    public ITReqRespRecommendVoiceCards() {
        req = new ITRequestRecommendVoiceCards();
        resp = new ITResponseRecommendVoiceCards();
    }

    @Override
    public int getOP() {
        return 0x5500;
    }

    @Override
    protected ITClientPacket createRequest() {
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public ITResponseRecommendVoiceCards getResponse() {
        // Narrows the response type. The cast holds because createResponse returns an
        // ITResponseRecommendVoiceCards.
        return (ITResponseRecommendVoiceCards) super.getResponse();
    }
}
