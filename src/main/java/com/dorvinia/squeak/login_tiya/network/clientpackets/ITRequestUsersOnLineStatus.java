/*
 * Serializes an online-status query for a list of users. After the shared header, each ID is
 * appended in list order.
 */
package com.dorvinia.squeak.login_tiya.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.util.List;

public class ITRequestUsersOnLineStatus extends ITClientPacket {

    /** 用户ID列表 */
    public List<Long> userIds;

    public ITRequestUsersOnLineStatus() {

    }

    @Override
    public byte[] write() {
        ZYUserBusinessPtlbuf.RequestUsersOnLineStatus.Builder builder = ZYUserBusinessPtlbuf.RequestUsersOnLineStatus
                .newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // A null list gives a header-only message. An empty list gives the same result, because
        // the loop never runs.
        if (userIds != null) {
            for (int i = 0; i < userIds.size(); i++) {
                // get(i) is unboxed to a long here, so a null element in the list throws
                // NullPointerException.
                builder.addUserIds(userIds.get(i));
            }
        }

        return builder.build().toByteArray();
    }
}
