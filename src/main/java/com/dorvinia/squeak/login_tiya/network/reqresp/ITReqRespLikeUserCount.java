package com.dorvinia.squeak.login_tiya.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.login_tiya.network.clientpackets.ITRequestLikeUserCount;
import com.dorvinia.squeak.login_tiya.network.serverpackets.ITResponseLikeUserCount;

/**
 * Reusing this object resends the same request packet, since both packets are created once and
 * never reassigned.
 */
public class ITReqRespLikeUserCount extends ITReqRespBase {
    private ITRequestLikeUserCount req = new ITRequestLikeUserCount();
    private ITResponseLikeUserCount resp = new ITResponseLikeUserCount();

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
     * Op 21255 differs from the other classes here, which use 21248 to 21257 and 21265.
     */
    @Override
    public int getOP() {
        return 21255;
    }

    @Override
    public ITResponseLikeUserCount getResponse() {
        return (ITResponseLikeUserCount) super.getResponse();
    }

    @Override
    public String getUri() {
        return null;
    }
}
