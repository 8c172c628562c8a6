/*
 * Ties the leave-party request packet and its response packet to op 22276. The two are created
 * with this object and returned unchanged by createRequest and createResponse, so fields a caller
 * sets on the returned request stay on the one instance this object holds.
 */
package com.dorvinia.squeak.live.common.network.reqresps;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestLeaveParty;
import com.dorvinia.squeak.live.common.network.serverpackets.ITResponseLeaveParty;

public class ITReqRespLeaveParty extends ITReqRespBase {
    private ITRequestLeaveParty req = new ITRequestLeaveParty();
    private ITResponseLeaveParty resp = new ITResponseLeaveParty();

    @Override
    protected ITClientPacket createRequest() {
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    public ITResponseLeaveParty getResponse() {
        // Narrows the response to the leave-party type, relying on the base to return the packet
        // that createResponse supplied.
        return (ITResponseLeaveParty) super.getResponse();
    }

    @Override
    public int getOP() {
        return 22276;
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
