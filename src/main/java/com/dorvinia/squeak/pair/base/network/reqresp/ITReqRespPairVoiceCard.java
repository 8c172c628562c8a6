/*
 * Ties the user voice card request and response packets to a fixed operation number for the
 * network base class. Both packets are built once in the constructor and returned as-is by the
 * factory methods. The scene can then cast the request, set the user id and the empty-card flag,
 * and send it.
 */
package com.dorvinia.squeak.pair.base.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.pair.base.network.clientpackets.ITRequestPairVoiceCard;
import com.dorvinia.squeak.pair.base.network.serverpackets.ITResponsePairVoiceCard;

public class ITReqRespPairVoiceCard extends ITReqRespBase {

    private ITRequestPairVoiceCard req;
    private ITResponsePairVoiceCard resp;

    public ITReqRespPairVoiceCard() {
        req = new ITRequestPairVoiceCard();
        resp = new ITResponsePairVoiceCard();
    }

    @Override
    public int getOP() {
        return 21254;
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
    public ITResponsePairVoiceCard getResponse() {
        // Narrows the response type. The cast holds because createResponse returns an
        // ITResponsePairVoiceCard.
        return (ITResponsePairVoiceCard) super.getResponse();
    }
}
