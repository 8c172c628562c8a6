/*
 * Serializes a request for one user's like count. write() adds the shared header and the user ID,
 * then returns the bytes.
 */
package com.dorvinia.squeak.login_tiya.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITRequestLikeUserCount extends ITClientPacket {

    public long userId;

    public ITRequestLikeUserCount() {

    }

    @Override
    public byte[] write() {
        ZYUserBusinessPtlbuf.RequestLikeUserCount.Builder builder = ZYUserBusinessPtlbuf.RequestLikeUserCount
                .newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // Only a positive ID is sent. With 0 or a negative value the field stays unset, so userId
        // 0 yields a header-only message.
        if(userId > 0){
            builder.setUserId(userId);
        }

        return builder.build().toByteArray();
    }
}
