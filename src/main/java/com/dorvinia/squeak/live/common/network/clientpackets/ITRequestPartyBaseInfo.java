/*
 * Serializes a party base-info request with the common head, the party id when non-zero, and the
 * private-mode flag.
 */
package com.dorvinia.squeak.live.common.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class ITRequestPartyBaseInfo extends ITClientPacket {

    public long partyId;
    public boolean supportPrivateMode;

    @Override
    public byte[] write() {
        ZYPartyBusinessPtlbuf.RequestPartyBaseInfo.Builder request = ZYPartyBusinessPtlbuf.RequestPartyBaseInfo.newBuilder();
        if (partyId != 0) {
            request.setPartyId(partyId);
        }
        // The flag is written even when false, whereas partyId is skipped at 0.
        request.setSupportPrivateMode(supportPrivateMode);
        request.setHead(PbHeadHelper.getPbHead());
        return request.build().toByteArray();
    }
}
