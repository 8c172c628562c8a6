/*
 * Pairs the token request and response packets into one request/response unit under op code 22016;
 * ITRongYunTokenScene sets the force flag on the request and sends it. Each instance owns a single
 * request packet and a single response packet, both created with the object.
 */
package com.dorvinia.squeak.im.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.im.network.clientpackets.ITRequestRongYunToken;
import com.dorvinia.squeak.im.network.serverpackets.ITResponseRongYunToken;

public class ITReqRespRongYunToken extends ITReqRespBase {

    private ITRequestRongYunToken req = new ITRequestRongYunToken();
    private ITResponseRongYunToken resp = new ITResponseRongYunToken();

    @Override
    protected ITClientPacket createRequest() {
        // Each call returns the same stored packet, so the force flag written by the scene stays
        // on it.
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    public ITResponseRongYunToken getResponse() {
        // Narrows the return type by a cast, so callers can read pbResp from the typed packet.
        return (ITResponseRongYunToken) super.getResponse();
    }

    @Override
    public int getOP() {
        return 22016;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

}
