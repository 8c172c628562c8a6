package com.dorvinia.squeak.login_tiya.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestChangeUserInfo;
import com.dorvinia.squeak.login_tiya.network.serverpackets.ITResponseChangeUserInfo;

/**
 * Holds one request and one response packet, each created once per instance.
 */
public class ITReqRespChangeUserInfo extends ITReqRespBase {
    private ITRequestChangeUserInfo req = new ITRequestChangeUserInfo();
    private ITResponseChangeUserInfo resp = new ITResponseChangeUserInfo();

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

    /**
     * This is the lowest op in this package; the rest span 21249 to 21257, plus 21265.
     */
    @Override
    public int getOP() {
        return 21248;
    }

    /**
     * Throws ClassCastException if the base returns anything but this class's response packet.
     */
    @Override
    public ITResponseChangeUserInfo getResponse() {
        return (ITResponseChangeUserInfo) super.getResponse();
    }

    @Override
    public String getUri() {
        return null;
    }
}
