/*
 * Pairs a dislike request packet with its response packet under a fixed operation number for the
 * network base class. Both packets are created once in the constructor and returned unchanged by
 * the factory methods. Callers such as ITRequestDisLikeScene can therefore fetch the request and
 * fill its fields before sending.
 */
package com.dorvinia.squeak.pair.base.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.pair.base.network.clientpackets.ITRequestDisLike;
import com.dorvinia.squeak.pair.base.network.serverpackets.ITResponseDisLike;

public class ITReqRespDisLike extends ITReqRespBase {

    private ITRequestDisLike req;
    private ITResponseDisLike resp;

    public ITReqRespDisLike() {
        req = new ITRequestDisLike();
        resp = new ITResponseDisLike();
    }

    @Override
    public int getOP() {
        return 0x5502;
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
    public ITResponseDisLike getResponse() {
        // Narrows the base response to ITResponseDisLike. The cast holds because createResponse
        // supplies that type.
        return (ITResponseDisLike) super.getResponse();
    }
}
