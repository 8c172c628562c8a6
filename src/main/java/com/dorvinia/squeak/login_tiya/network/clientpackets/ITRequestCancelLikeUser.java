/*
 * Serializes a request to cancel a like on one user. write() builds the message with the shared
 * header, the target user ID and a fixed version, then returns its bytes.
 */
package com.dorvinia.squeak.login_tiya.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITRequestCancelLikeUser  extends ITClientPacket {

    public long userId; //用户ID

    public ITRequestCancelLikeUser() {

    }

    @Override
    public byte[] write() {
        ZYUserBusinessPtlbuf.RequestCancelLikeUser.Builder builder = ZYUserBusinessPtlbuf.RequestCancelLikeUser
                .newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // The ID is sent as is, 0 included, with no range check.
        builder.setUserId(userId);
        // Version is always 1 and does not depend on any field.
        builder.setVersion(1);
        return builder.build().toByteArray();
    }
}
