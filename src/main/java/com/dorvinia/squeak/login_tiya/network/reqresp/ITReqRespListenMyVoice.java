package com.dorvinia.squeak.login_tiya.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestListenMyVoice;
import com.dorvinia.squeak.login_tiya.network.serverpackets.ITResponseListenMyVoice;

/**
 * One request and one response packet per instance, created with it; op 21265 sits apart from the
 * 21248 to 21257 range used by the other classes here.
 */
public class ITReqRespListenMyVoice extends ITReqRespBase {
    private ITRequestListenMyVoice req = new ITRequestListenMyVoice();
    private ITResponseListenMyVoice resp = new ITResponseListenMyVoice();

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
        return 21265;
    }

    /**
     * The cast succeeds only when the base returns this class's response packet.
     */
    @Override
    public ITResponseListenMyVoice getResponse() {
        return (ITResponseListenMyVoice) super.getResponse();
    }

    @Override
    public String getUri() {
        return null;
    }
}
