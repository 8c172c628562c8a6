/*
 * Pairs the party main data polling request and response packets with op 22274. One instance of
 * each lives in this object from construction, createRequest and createResponse keep returning
 * them, and getResponse casts the base's response to the concrete polling type.
 */
package com.dorvinia.squeak.live.common.network.reqresps;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestPartyMainDataPolling;
import com.dorvinia.squeak.live.common.network.serverpackets.ITResponsePartyMainDataPolling;

public class ITReqRespPartyMainDataPolling extends ITReqRespBase {
    private ITRequestPartyMainDataPolling req = new ITRequestPartyMainDataPolling();
    private ITResponsePartyMainDataPolling resp = new ITResponsePartyMainDataPolling();

    @Override
    protected ITClientPacket createRequest() {
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    public ITResponsePartyMainDataPolling getResponse() {
        // Any other packet stored by the base would make this cast throw a ClassCastException.
        return (ITResponsePartyMainDataPolling) super.getResponse();
    }

    @Override
    public int getOP() {
        return 22274;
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
