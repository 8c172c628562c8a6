/*
 * Keeps one ITRequestPartyGiftGroup and one ITResponsePartyGiftGroup for op 22290, returning the
 * same objects from createRequest and createResponse. A caller sets performanceId and source on
 * the request instance before it is written.
 */
package com.dorvinia.squeak.live.common.network.reqresps;

import com.dorvinia.cylavik.network.basecore.ITReqRespBase;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.live.common.network.clientpackets.ITRequestPartyGiftGroup;
import com.dorvinia.squeak.live.common.network.serverpackets.ITResponsePartyGiftGroup;

/**
 * The gift panel's gift groups of a performance (ITRequestPartyGiftGroup).
 * The op is chosen here: the tree names none for this request (README: live).
 */
public class ITReqRespPartyGiftGroup extends ITReqRespBase {
    /**
     * This is the request instance whose public fields the caller fills. Its write() serializes
     * whatever they hold at that time and leaves out a null performanceId.
     */
    private ITRequestPartyGiftGroup req = new ITRequestPartyGiftGroup();
    private ITResponsePartyGiftGroup resp = new ITResponsePartyGiftGroup();

    @Override
    protected ITClientPacket createRequest() {
        return req;
    }

    @Override
    protected ITServerPacket createResponse() {
        return resp;
    }

    @Override
    public ITResponsePartyGiftGroup getResponse() {
        return (ITResponsePartyGiftGroup) super.getResponse();
    }

    @Override
    public int getOP() {
        return 22290;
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
