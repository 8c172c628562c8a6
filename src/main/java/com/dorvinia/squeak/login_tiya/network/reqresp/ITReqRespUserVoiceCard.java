package com.dorvinia.squeak.login_tiya.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestUserVoiceCard;
import com.dorvinia.squeak.login_tiya.network.serverpackets.ITResponseUserVoiceCard;

/**
 * Holds a single request and response pair; repeated create calls return the same two objects.
 */
public class ITReqRespUserVoiceCard extends ITReqRespBase {
    private ITRequestUserVoiceCard req = new ITRequestUserVoiceCard();
    private ITResponseUserVoiceCard resp = new ITResponseUserVoiceCard();

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    protected ITClientPacket createRequest() {
        return req;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    @Override
    public int getOP() {
        return 21254;
    }

    /**
     * Narrows to the voice-card response; any other packet type from the base throws
     * ClassCastException.
     */
    @Override
    public ITResponseUserVoiceCard getResponse() {
        return (ITResponseUserVoiceCard) super.getResponse();
    }

    @Override
    public String getUri() {
        return null;
    }
}
