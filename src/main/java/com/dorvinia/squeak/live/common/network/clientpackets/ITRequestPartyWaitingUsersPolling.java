/*
 * Serializes a waiting-users polling request: the head first, then party id, performance id and
 * timestamp only when set.
 */
package com.dorvinia.squeak.live.common.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class ITRequestPartyWaitingUsersPolling extends ITClientPacket {

    public long partyId;
    public String performanceId;
    public long timestamp;

    /**
     * Creates the request and returns it serialized.
     */
    @Override
    public byte[] write() {
        ZYPartyBusinessPtlbuf.RequestPartyWaitingUsersPolling.Builder requestPartyWaitingUsersPolling = ZYPartyBusinessPtlbuf.RequestPartyWaitingUsersPolling.newBuilder();
        requestPartyWaitingUsersPolling.setHead(PbHeadHelper.getPbHead());
        // Zero ids and timestamps and a null performance id are left unset, so a poll with
        // timestamp 0 carries no timestamp at all.
        if (partyId != 0) {
            requestPartyWaitingUsersPolling.setPartyId(partyId);
        }
        if (performanceId != null) {
            requestPartyWaitingUsersPolling.setPerformanceId(performanceId);
        }
        if (timestamp != 0) {
            requestPartyWaitingUsersPolling.setTimestamp(timestamp);
        }
        return requestPartyWaitingUsersPolling.build().toByteArray();
    }

}
