/*
 * Each write builds a new message and fetches the head again from PbHeadHelper, so nothing is
 * cached between sends; the result is the message's protobuf bytes.
 */
package com.dorvinia.squeak.recordbusiness.base.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf;

/**
 * Request packet of the voice identification info: only the common head.
 */
public class ITRequestVoiceIdentificationInfo extends ITClientPacket {

    @Override
    public byte[] write() {
        ZYSoundcardBusinessPtlbuf.RequestVoiceIdentificationInfo.Builder builder = ZYSoundcardBusinessPtlbuf.RequestVoiceIdentificationInfo.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        return builder.build().toByteArray();
    }
}
