package com.dorvinia.squeak.login_tiya.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestReportUser;
import com.dorvinia.squeak.login_tiya.network.serverpackets.ITResponseReportUser;

/**
 * Each instance owns exactly one request packet and one response packet, returned unchanged by the
 * create methods.
 */
public class ITReqRespReportUser extends ITReqRespBase {
    private ITRequestReportUser req = new ITRequestReportUser();
    private ITResponseReportUser resp = new ITResponseReportUser();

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
        return 21250;
    }

    /**
     * The base result is cast down; a different packet type throws ClassCastException.
     */
    @Override
    public ITResponseReportUser getResponse() {
        return (ITResponseReportUser) super.getResponse();
    }

    @Override
    public String getUri() {
        return null;
    }
}
