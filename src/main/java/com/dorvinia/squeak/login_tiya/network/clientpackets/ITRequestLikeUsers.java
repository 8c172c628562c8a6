/*
 * Serializes a request for a list of liked users. write() always sends the shared header, the
 * relation type and the fresh type, and adds the performance ID only when one is given.
 */
package com.dorvinia.squeak.login_tiya.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITRequestLikeUsers extends ITClientPacket {

    /** 关系类型 */
    public int relationType;

    /** 表演ID, 空时不发送 */
    public String performanceId;

    /** 拉取第一页数据的类型 */
    public int freshType;

    public ITRequestLikeUsers() {

    }

    @Override
    public byte[] write() {
        ZYUserBusinessPtlbuf.RequestLikeUsers.Builder builder = ZYUserBusinessPtlbuf.RequestLikeUsers
                .newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setRelationType(relationType);
        if (!TextUtils.isNullOrEmpty(performanceId)) {
            builder.setPerformanceId(performanceId);
        }
        // freshType is sent even when it is left at its default 0.
        builder.setFreshType(freshType);

        return builder.build().toByteArray();
    }
}
