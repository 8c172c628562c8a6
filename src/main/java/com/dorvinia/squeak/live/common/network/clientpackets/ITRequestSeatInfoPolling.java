/*
 * Serializes a seat-info polling request with the head, party id, performance id and timestamp.
 */
package com.dorvinia.squeak.live.common.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class ITRequestSeatInfoPolling extends ITClientPacket {

    public long partyId;
    public String performanceId;
    public long timestamp;

    /**
     * Creates the request and returns it serialized.
     */
    @Override
    public byte[] write() {
        ZYPartyBusinessPtlbuf.RequestSeatInfoPolling.Builder seatInfoPoll = ZYPartyBusinessPtlbuf.RequestSeatInfoPolling.newBuilder();
        if (partyId!=0){
            seatInfoPoll.setPartyId(partyId);
        }
        if (performanceId != null) {
            seatInfoPoll.setPerformanceId(performanceId);
        }
        // Unlike partyId and performanceId, the timestamp is written unconditionally, zero
        // included.
        seatInfoPoll.setTimestamp(timestamp);
        seatInfoPoll.setHead(PbHeadHelper.getPbHead());
        return seatInfoPoll.build().toByteArray();
    }
}
