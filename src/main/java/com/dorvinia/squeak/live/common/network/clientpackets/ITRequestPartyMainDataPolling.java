/*
 * Serializes a main-data polling request from party id, performance id and timestamp, with the
 * common head.
 */
package com.dorvinia.squeak.live.common.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class ITRequestPartyMainDataPolling extends ITClientPacket {

    public long partyId;
    public String performanceId;
    public int partyRoomMode;
    public long timestamp;

    /**
     * Creates the request and returns it serialized.
     */
    @Override
    public byte[] write() {
        ZYPartyBusinessPtlbuf.RequestPartyMainDataPolling.Builder partyMainDataPolling = ZYPartyBusinessPtlbuf.RequestPartyMainDataPolling.newBuilder();
        // partyId is skipped at 0, and performanceId is skipped when null.
        if (partyId != 0){
            partyMainDataPolling.setPartyId(partyId);
        }
        if (performanceId != null) {
            partyMainDataPolling.setPerformanceId(performanceId);
        }
        // The timestamp is always written, so a poll with 0 sends 0.
        partyMainDataPolling.setTimestamp(timestamp);
        partyMainDataPolling.setHead(PbHeadHelper.getPbHead());
        return partyMainDataPolling.build().toByteArray();
    }
}
