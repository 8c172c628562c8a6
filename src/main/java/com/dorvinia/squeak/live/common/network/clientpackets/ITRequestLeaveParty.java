/*
 * Serializes a leave-party request with the common head and the party id.
 */
package com.dorvinia.squeak.live.common.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class ITRequestLeaveParty extends ITClientPacket {

    public long partyId;

    /**
     * Creates the request and returns it serialized.
     */
    @Override
    public byte[] write() {
        ZYPartyBusinessPtlbuf.RequestLeaveParty.Builder partyWaitingRequest = ZYPartyBusinessPtlbuf.RequestLeaveParty.newBuilder();
        partyWaitingRequest.setHead(PbHeadHelper.getPbHead());
        // A partyId of 0 is treated as unset, and the field keeps its default.
        if (partyId != 0) {
            partyWaitingRequest.setPartyId(partyId);
        }
        return partyWaitingRequest.build().toByteArray();
    }
}
