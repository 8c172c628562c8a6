/*
 * Serializes a request for a user's voice card into protobuf bytes, with the shared header.
 */
package com.dorvinia.squeak.usermodule.base.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

/**
 * object:获取用户声聊名片
 */
public class ITRequestUserVoiceCard extends ITClientPacket {

    public long userId;
    public boolean supportEmptyVoiceCard;

    @Override
    public byte[] write() {
        ZYUserBusinessPtlbuf.RequestUserVoiceCard.Builder builder = ZYUserBusinessPtlbuf.RequestUserVoiceCard.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // The id is set only when positive, otherwise the field is left out.
        if (userId > 0) {
            builder.setUserId(userId);
        }
        // Always written, so the default false is sent explicitly when the caller does not set it.
        builder.setSupportEmptyVoiceCard(supportEmptyVoiceCard);
        return builder.build().toByteArray();
    }
}
