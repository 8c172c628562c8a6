package com.dorvinia.squeak.login_tiya.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestCancelLikeUser;
import com.dorvinia.squeak.login_tiya.network.serverpackets.ITResponseCancelLikeUser;

/**
 * Pairs one request and one response packet, both created once with this object.
 */
public class ITReqRespCancelLikeUser extends ITReqRespBase {
    private ITRequestCancelLikeUser req = new ITRequestCancelLikeUser();
    private ITResponseCancelLikeUser resp = new ITResponseCancelLikeUser();

    /**
     * Every call returns the same instance, never a fresh packet.
     */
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
        return 21251;
    }

    /**
     * The cast holds only if the base returns the packet from createResponse.
     */
    @Override
    public ITResponseCancelLikeUser getResponse() {
        return (ITResponseCancelLikeUser) super.getResponse();
    }

    @Override
    public String getUri() {
        return null;
    }
}
