/*
 * Binds the like request and response packets to one fixed operation number. The constructor
 * creates the pair once, and createRequest and createResponse return those same objects. This lets
 * ITLikeScene cast the request to ITRequestLike, fill it, and later read it back in onResponse.
 */
package com.dorvinia.squeak.pair.base.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.pair.base.network.clientpackets.ITRequestLike;
import com.dorvinia.squeak.pair.base.network.serverpackets.ITResponseLike;

public class ITReqRespLike extends ITReqRespBase {

    private ITRequestLike req;
    private ITResponseLike resp;

    public ITReqRespLike() {
        req = new ITRequestLike();
        resp = new ITResponseLike();
    }

    @Override
    public int getOP() {
        return 0x5501;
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
    public ITResponseLike getResponse() {
        // Covariant return type. The cast holds because createResponse supplies an ITResponseLike.
        return (ITResponseLike) super.getResponse();
    }
}
