package com.dorvinia.squeak.login_tiya.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestUsersOnLineStatus;
import com.dorvinia.squeak.login_tiya.network.serverpackets.ITResponseUsersOnLineStatus;

/**
 * Request and response packets are created once per instance; the create methods never build new
 * ones.
 */
public class ITReqRespUsersOnLineStatus extends ITReqRespBase {
    private ITRequestUsersOnLineStatus req = new ITRequestUsersOnLineStatus();
    private ITResponseUsersOnLineStatus resp = new ITResponseUsersOnLineStatus();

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
        return 21256;
    }

    /**
     * The cast yields null on a null base result and throws ClassCastException on any other packet
     * type.
     */
    @Override
    public ITResponseUsersOnLineStatus getResponse() {
        return (ITResponseUsersOnLineStatus)super.getResponse();
    }

    @Override
    public String getUri() {
        return null;
    }

}
