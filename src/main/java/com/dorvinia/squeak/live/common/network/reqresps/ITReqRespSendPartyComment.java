/*
 * Holds the send-party-comment request and response for op 22279, returning the same two objects
 * from createRequest and createResponse each time. The request's write() always sends head,
 * partyId and type, and adds content only when it is non-null.
 */
package com.dorvinia.squeak.live.common.network.reqresps;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestSendPartyComment;
import com.dorvinia.squeak.live.common.network.serverpackets.ITResponseSendPartyComment;

public class ITReqRespSendPartyComment extends ITReqRespBase {
    private ITRequestSendPartyComment req = new ITRequestSendPartyComment();
    private ITResponseSendPartyComment resp = new ITResponseSendPartyComment();

    @Override
    protected ITClientPacket createRequest() {
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    public ITResponseSendPartyComment getResponse() {
        // Narrowed from the base's response; this holds while the base keeps the packet that
        // createResponse gave it.
        return (ITResponseSendPartyComment) super.getResponse();
    }

    @Override
    public int getOP() {
        return 22279;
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
