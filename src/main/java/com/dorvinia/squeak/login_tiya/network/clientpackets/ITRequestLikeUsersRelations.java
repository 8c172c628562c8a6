/*
 * Serializes a request for the like relations of a batch of users. The whole ID list is copied
 * into the message after the shared header.
 */
package com.dorvinia.squeak.login_tiya.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.util.List;

public class ITRequestLikeUsersRelations  extends ITClientPacket {

    /** 用户ID列表 */
    public List<Long> userIds;

    public ITRequestLikeUsersRelations() {

    }

    @Override
    public byte[] write() {
        ZYUserBusinessPtlbuf.RequestLikeUsersRelations.Builder builder = ZYUserBusinessPtlbuf.RequestLikeUsersRelations
                .newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // A null or empty list adds no IDs, so the message carries only the header.
        if (userIds != null && userIds.size() > 0) {
            builder.addAllUserIds(userIds);
        }

        return builder.build().toByteArray();
    }
}
