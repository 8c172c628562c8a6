/*
 * Couples the waiting users polling request and response packets to op 22280. Both are fields set
 * once at construction, so createRequest and createResponse return the same objects on every call,
 * and getResponse narrows the base's response to ITResponsePartyWaitingUsersPolling.
 */
package com.dorvinia.squeak.live.common.network.reqresps;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestPartyWaitingUsersPolling;
import com.dorvinia.squeak.live.common.network.serverpackets.ITResponsePartyWaitingUsersPolling;

public class ITReqRespPartyWaitingUsersPolling extends ITReqRespBase {
    /**
     * Callers set the request's fields on this instance. Since the field is never replaced,
     * starting from a fresh request takes a new ITReqRespPartyWaitingUsersPolling.
     */
    private ITRequestPartyWaitingUsersPolling req = new ITRequestPartyWaitingUsersPolling();
    private ITResponsePartyWaitingUsersPolling resp = new ITResponsePartyWaitingUsersPolling();

    @Override
    protected ITClientPacket createRequest() {
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    public ITResponsePartyWaitingUsersPolling getResponse() {
        return (ITResponsePartyWaitingUsersPolling) super.getResponse();
    }

    @Override
    public int getOP() {
        return 22280;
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
