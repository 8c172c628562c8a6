/*
 * Serializes a request for a user's like count into protobuf bytes, with the shared PbHeadHelper
 * header.
 */
package com.dorvinia.squeak.usermodule.base.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

/**
 * object:获取用户关注的人数
 */
public class ITRequestLikeUserCount extends ITClientPacket {

    public long userId;

    @Override
    public byte[] write() {
        ZYUserBusinessPtlbuf.RequestLikeUserCount.Builder builder = ZYUserBusinessPtlbuf.RequestLikeUserCount.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // Only a positive id is set; 0 or a negative value leaves the field out of the request.
        if (userId > 0) {
            builder.setUserId(userId);
        }
        return builder.build().toByteArray();
    }
}
