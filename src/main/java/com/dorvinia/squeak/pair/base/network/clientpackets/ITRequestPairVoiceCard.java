/*
 * Builds the user voice card request bytes from the header, an optional user id, and a flag
 * telling the server whether an empty voice card is acceptable. ITPairVoiceCardScene sets both
 * fields.
 */
package com.dorvinia.squeak.pair.base.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITRequestPairVoiceCard extends ITClientPacket {

    public long userId;
    public boolean supportEmptyVoiceCard;

    @Override
    public byte[] write() {
        ZYUserBusinessPtlbuf.RequestUserVoiceCard.Builder builder = ZYUserBusinessPtlbuf.RequestUserVoiceCard.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // ITPairVoiceCardScene passes any id through, so this check alone keeps zero or negative
        // ids out of the message.
        if (this.userId > 0) {
            builder.setUserId(userId);
        }
        builder.setSupportEmptyVoiceCard(supportEmptyVoiceCard);
        return builder.build().toByteArray();
    }
}
