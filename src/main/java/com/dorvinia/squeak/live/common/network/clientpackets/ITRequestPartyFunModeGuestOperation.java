/*
 * Serializes a guest operation in a fun-mode party: head, party id, operation code and seat index.
 */
package com.dorvinia.squeak.live.common.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

/**
 * 娱乐房 用户操作(上麦，下麦，开麦 ，闭麦)
 */
public class ITRequestPartyFunModeGuestOperation extends ITClientPacket {

    public long partyId;
    public int operation;
    public int seatIndex;

    @Override
    public byte[] write() {
        ZYPartyBusinessPtlbuf.RequestPartyFunModeGuestOperation.Builder builder = ZYPartyBusinessPtlbuf.RequestPartyFunModeGuestOperation.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        if (partyId != 0){
            builder.setPartyId(partyId);
        }
        // Zero values are skipped for all three fields, so operation 0 or seat index 0 leaves the
        // field at its default instead of being written.
        if (operation!= 0){
            builder.setOperation(operation);
        }if (seatIndex!= 0){
            builder.setSeatIndex(seatIndex);
        }


        return builder.build().toByteArray();
    }

}
