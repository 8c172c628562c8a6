/*
 * Pairs ITRequestUserMessage with its response packet into one request/response unit under op code
 * 22021, which ITUserMessageScene builds with a target user id. Each instance owns a single
 * request packet and a single response packet, both created with the object.
 */
package com.dorvinia.squeak.im.network.reqresp;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.im.network.clientpackets.ITRequestUserMessage;
import com.dorvinia.squeak.im.network.serverpackets.ITResponseUserMessage;

public class ITReqRespUserMessage extends ITReqRespBase {
    private ITRequestUserMessage req = new ITRequestUserMessage();
    private ITResponseUserMessage resp = new ITResponseUserMessage();

    @Override
    protected ITClientPacket createRequest() {
        // The stored request is returned unchanged, so its userId set by the scene is what write()
        // later serializes.
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    public ITResponseUserMessage getResponse() {
        // Casts the base response so the caller gets the typed user-message packet.
        return (ITResponseUserMessage) super.getResponse();
    }

    @Override
    public int getOP() {
        return 22021;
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
