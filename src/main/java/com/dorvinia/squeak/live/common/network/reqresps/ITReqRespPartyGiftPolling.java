/*
 * Groups the party gift polling request and response packets with op 22277. The pair is created
 * once per object and handed back as it is by createRequest and createResponse, while getResponse
 * returns the response already typed as ITResponsePartyGiftPolling.
 */
package com.dorvinia.squeak.live.common.network.reqresps;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestPartyGiftPolling;
import com.dorvinia.squeak.live.common.network.serverpackets.ITResponsePartyGiftPolling;

public class ITReqRespPartyGiftPolling extends ITReqRespBase {
    private ITRequestPartyGiftPolling req = new ITRequestPartyGiftPolling();
    private ITResponsePartyGiftPolling resp = new ITResponsePartyGiftPolling();

    @Override
    protected ITClientPacket createRequest() {
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    public ITResponsePartyGiftPolling getResponse() {
        // The downcast depends on the base storing the same packet that createResponse returned.
        return (ITResponsePartyGiftPolling) super.getResponse();
    }

    @Override
    public int getOP() {
        return 22277;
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
