package com.dorvinia.squeak.login_tiya.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestRegister;
import com.dorvinia.squeak.login_tiya.network.serverpackets.ITResponseRegister;

/**
 * Binds op 20481 to one request and one response packet, created once with this object.
 */
public class ITReqRespRegister extends ITReqRespBase {
    private ITRequestRegister req = new ITRequestRegister();
    private ITResponseRegister resp = new ITResponseRegister();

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
        return 20481;
    }

    /**
     * The cast fails unless the base returns the response packet held in the field.
     */
    @Override
    public ITResponseRegister getResponse() {
        return (ITResponseRegister) super.getResponse();
    }

    @Override
    public String getUri() {
        return null;
    }
}
