/*
 * Serializes a user-message request as a protobuf RequestUserMessage: it takes the common head
 * from PbHeadHelper and the userId the caller set before write(), and it always sets the
 * empty-voice-card flag to true.
 */
package com.dorvinia.squeak.im.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;

public class ITRequestUserMessage extends ITClientPacket {
    public long userId;

    @Override
    public byte[] write() {
        ZYIMBusinessPtlbuf.RequestUserMessage.Builder builder = ZYIMBusinessPtlbuf.RequestUserMessage.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setUserId(userId);
        builder.setSupportEmptyVoiceCard(true);
        return builder.build().toByteArray();
    }
}
