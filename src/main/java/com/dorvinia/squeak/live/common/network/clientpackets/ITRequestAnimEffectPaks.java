/*
 * Serializes an animation effect pack request that carries the common head and, when set, a
 * performance id.
 */
package com.dorvinia.squeak.live.common.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class ITRequestAnimEffectPaks extends ITClientPacket {

    public String performanceId;

    /**
     * Creates the request and returns it serialized.
     */
    @Override
    public byte[] write() {
        ZYPartyBusinessPtlbuf.RequestAnimEffectPaks.Builder requestPartyWaitingUsersPolling = ZYPartyBusinessPtlbuf.RequestAnimEffectPaks.newBuilder();
        // Generated protobuf setters reject null, so a null id is left unset instead.
        if (performanceId != null) {
            requestPartyWaitingUsersPolling.setPerformanceId(performanceId);
        }
        requestPartyWaitingUsersPolling.setHead(PbHeadHelper.getPbHead());
        return requestPartyWaitingUsersPolling.build().toByteArray();
    }
}
