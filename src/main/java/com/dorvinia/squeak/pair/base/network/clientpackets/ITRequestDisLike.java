/*
 * Serializes a dislike request into protobuf bytes: a shared header, the target user id when
 * positive, the voice type and the scene value. ITRequestDisLikeScene fills the three public
 * fields before the packet is written.
 */
package com.dorvinia.squeak.pair.base.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

public class ITRequestDisLike extends ITClientPacket {

    public long userId;
    public int voiceType;
    public int sences;

    @Override
    public byte[] write() {
        ZYSoundpairBusinessPtlbuf.RequestDisLike.Builder builder = ZYSoundpairBusinessPtlbuf.RequestDisLike.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // A zero or negative id leaves the field unset instead of sending it.
        if (this.userId > 0) {
            builder.setUserId(userId);
        }
        builder.setVoiceType(voiceType);
        builder.setScene(sences);
        return builder.build().toByteArray();
    }
}
