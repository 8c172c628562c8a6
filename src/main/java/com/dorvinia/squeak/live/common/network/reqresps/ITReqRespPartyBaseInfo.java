/*
 * Couples the party base info request and response packets under op 22273, holding one instance of
 * each for its whole life. createRequest and createResponse return those same objects rather than
 * new ones, and getResponse exposes the response with its concrete type.
 */
package com.dorvinia.squeak.live.common.network.reqresps;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestPartyBaseInfo;
import com.dorvinia.squeak.live.common.network.serverpackets.ITResponsePartyBaseInfo;

public class ITReqRespPartyBaseInfo extends ITReqRespBase {
    private ITRequestPartyBaseInfo req = new ITRequestPartyBaseInfo();
    private ITResponsePartyBaseInfo resp = new ITResponsePartyBaseInfo();

    @Override
    protected ITClientPacket createRequest() {
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    public ITResponsePartyBaseInfo getResponse() {
        // This cast is only valid while super.getResponse() yields the packet created in the field
        // above.
        return (ITResponsePartyBaseInfo) super.getResponse();
    }

    @Override
    public int getOP() {
        return 22273;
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
