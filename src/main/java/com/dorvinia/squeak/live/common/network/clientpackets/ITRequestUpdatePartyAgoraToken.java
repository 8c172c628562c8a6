/*
 * Serializes a token refresh request for a party, with the common head.
 */
package com.dorvinia.squeak.live.common.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class ITRequestUpdatePartyAgoraToken extends ITClientPacket {

    public long partyId;

    @Override
    public byte[] write() {
        ZYPartyBusinessPtlbuf.RequestUpdatePartyAgoraToken.Builder builder = ZYPartyBusinessPtlbuf.RequestUpdatePartyAgoraToken.newBuilder();
        if (partyId != 0) {
            // Builder setters return the same builder, so the reassignment changes nothing; a
            // partyId of 0 stays unset.
            builder = builder.setPartyId(partyId);
        }
        builder.setHead(PbHeadHelper.getPbHead());
        return builder.build().toByteArray();
    }
}
