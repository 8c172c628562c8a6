/*
 * Binds the latest comments polling request and response to op 22278.
 * ITPartyLatestCommentsPollingScene creates one of these, fills the request's partyId,
 * performanceId, rFlag and timeStamp through getRequest, and sends it.
 */
package com.dorvinia.squeak.live.common.network.reqresps;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestPartyLatestCommentsPolling;
import com.dorvinia.squeak.live.common.network.serverpackets.ITResponsePartyLatestCommentsPolling;

public class ITReqRespPartyLatestCommentsPolling extends ITReqRespBase {
    /**
     * Built with this object and returned by every createRequest call, so the scene's cast of
     * getRequest()'s result reaches this same instance.
     */
    private ITRequestPartyLatestCommentsPolling req = new ITRequestPartyLatestCommentsPolling();
    private ITResponsePartyLatestCommentsPolling resp = new ITResponsePartyLatestCommentsPolling();

    @Override
    protected ITClientPacket createRequest() {
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    public ITResponsePartyLatestCommentsPolling getResponse() {
        return (ITResponsePartyLatestCommentsPolling) super.getResponse();
    }

    @Override
    public int getOP() {
        return 22278;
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
