/*
 * Serializes a latest-comments polling request with the head, party id, rFlag, timestamp and, when
 * non-null, a performance id.
 */
package com.dorvinia.squeak.live.common.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class ITRequestPartyLatestCommentsPolling extends ITClientPacket {

    public long partyId;
    public int rFlag;
    public long timeStamp;
    public String performanceId;

    /**
     * Creates the request and returns it serialized.
     */
    @Override
    public byte[] write() {
        ZYPartyBusinessPtlbuf.RequestPartyLatestCommentsPolling.Builder partyCommonData = ZYPartyBusinessPtlbuf.RequestPartyLatestCommentsPolling.newBuilder();
        // These three are written unconditionally, so zero values are sent as they are, while
        // performanceId is guarded by a null check.
        partyCommonData.setHead(PbHeadHelper.getPbHead())
                .setPartyId(partyId)
                .setRFlag(rFlag)
                .setTimestamp(timeStamp);
        if (performanceId != null) {
            partyCommonData.setPerformanceId(performanceId);
        }
        return partyCommonData.build().toByteArray();
    }

}
