/*
 * Holds the fun-mode guest operation request and response packets for op 22281. Each is made once,
 * when this object is, and createRequest and createResponse always return that pair, so reusing
 * this object reuses the same packet objects.
 */
package com.dorvinia.squeak.live.common.network.reqresps;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestPartyFunModeGuestOperation;
import com.dorvinia.squeak.live.common.network.serverpackets.ITResponsePartyFunModeGuestOperation;

public class ITReqRespPartyFunModeGuestOperation extends ITReqRespBase {
    private ITRequestPartyFunModeGuestOperation req = new ITRequestPartyFunModeGuestOperation();
    private ITResponsePartyFunModeGuestOperation resp = new ITResponsePartyFunModeGuestOperation();

    @Override
    protected ITClientPacket createRequest() {
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    public ITResponsePartyFunModeGuestOperation getResponse() {
        // Narrows the base result; a ClassCastException would follow if the base returned some
        // other packet type.
        return (ITResponsePartyFunModeGuestOperation) super.getResponse();
    }

    @Override
    public int getOP() {
        return 22281;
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
