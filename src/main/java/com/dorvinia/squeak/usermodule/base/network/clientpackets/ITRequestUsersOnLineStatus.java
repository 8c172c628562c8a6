/*
 * Serializes a batch query for the online status of several users into protobuf bytes, with the
 * shared header.
 */
package com.dorvinia.squeak.usermodule.base.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.util.List;

/**
 * object:批量查询用户在线状态
 */
public class ITRequestUsersOnLineStatus extends ITClientPacket {

    public List<Long> userIds;

    @Override
    public byte[] write() {
        ZYUserBusinessPtlbuf.RequestUsersOnLineStatus.Builder builder = ZYUserBusinessPtlbuf.RequestUsersOnLineStatus.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // A null list sends a request with no ids rather than failing.
        if (userIds != null) {
            for (int i = 0; i < userIds.size(); i++) {
                // Ids are added in list order, and a null element would fail when unboxed to long.
                builder.addUserIds(userIds.get(i));
            }
        }
        return builder.build().toByteArray();
    }
}
