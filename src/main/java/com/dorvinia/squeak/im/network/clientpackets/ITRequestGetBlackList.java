package com.dorvinia.squeak.im.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;

/**
 * Request body for op 22017: the performance id of the list the client holds (null sends none).
 */
public class ITRequestGetBlackList extends ITClientPacket {
    public String performanceId;

    @Override
    public byte[] write() {
        ZYIMBusinessPtlbuf.RequestGetBlacklist.Builder builder = ZYIMBusinessPtlbuf.RequestGetBlacklist.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        if (performanceId != null) {
            builder.setPerformanceId(performanceId);
        }
        return builder.build().toByteArray();
    }
}
