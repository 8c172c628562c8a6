/*
 * Serializes a like request into protobuf bytes, carrying the shared header, the target user id
 * when positive and the scene. ITLikeScene fills both public fields before the packet is written.
 */
package com.dorvinia.squeak.pair.base.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

public class ITRequestLike extends ITClientPacket {

    public long userId;
    public int scene;

    @Override
    public byte[] write() {
        ZYSoundpairBusinessPtlbuf.RequestLike.Builder builder = ZYSoundpairBusinessPtlbuf.RequestLike.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // Non-positive ids are omitted rather than sent.
        if (this.userId > 0) {
            builder.setUserId(userId);
        }
        builder.setScene(scene);
        return builder.build().toByteArray();
    }
}
