package com.dorvinia.squeak.login_tiya.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestLogin;
import com.dorvinia.squeak.login_tiya.network.serverpackets.ITResponseLogin;

/**
 * Binds op 20480 to one request and one response packet, created once with this object.
 */
public class ITReqRespLogin extends ITReqRespBase {
    private ITRequestLogin req = new ITRequestLogin();
    private ITResponseLogin resp = new ITResponseLogin();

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
        return 20480;
    }

    /**
     * The cast fails unless the base returns the response packet held in the field.
     */
    @Override
    public ITResponseLogin getResponse() {
        return (ITResponseLogin) super.getResponse();
    }

    @Override
    public String getUri() {
        return null;
    }
}
