/*
 * Serializes a request to stop liking one user into protobuf bytes, with the shared header from
 * PbHeadHelper.
 */
package com.dorvinia.squeak.usermodule.base.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

/**
 * object: 取消关注用户
 */
public class ITRequestCancelLikeUser extends ITClientPacket {

    public long userId;

    @Override
    public byte[] write() {
        ZYUserBusinessPtlbuf.RequestCancelLikeUser.Builder builder = ZYUserBusinessPtlbuf.RequestCancelLikeUser.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // The id is written even when 0, unlike packets here that skip non-positive ids.
        builder.setUserId(userId);
        // The version field is fixed at 1 for every request.
        builder.setVersion(1);
        return builder.build().toByteArray();
    }
}
