/*
 * Serializes a gift polling request with the head and whichever of party id, performance id and
 * timestamp are set.
 */
package com.dorvinia.squeak.live.common.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class ITRequestPartyGiftPolling extends ITClientPacket {

    public long partyId;
    public String performanceId;
    public long timestamp;

    /**
     * Creates the request and returns it serialized.
     */
    @Override
    public byte[] write() {
        ZYPartyBusinessPtlbuf.RequestPartyGiftPolling.Builder requestPartyGiftPolling = ZYPartyBusinessPtlbuf.RequestPartyGiftPolling.newBuilder();
        // Each field is written only when set: a non-zero id or timestamp, or a non-null
        // performance id. A poll with timestamp 0 therefore sends no timestamp.
        if (partyId != 0){
            requestPartyGiftPolling.setPartyId(partyId);
        }
        if (performanceId != null) {
            requestPartyGiftPolling.setPerformanceId(performanceId);
        }
        if (timestamp != 0){
            requestPartyGiftPolling.setTimestamp(timestamp);
        }
        requestPartyGiftPolling.setHead(PbHeadHelper.getPbHead());
        return requestPartyGiftPolling.build().toByteArray();
    }



}
