/*
 * Every call to write creates a new builder, fills the head from PbHeadHelper at that moment and
 * returns the encoded protobuf bytes; the packet keeps no state between sends.
 */
package com.dorvinia.squeak.recordbusiness.base.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf;

/**
 * Request packet of the voice identification templates: only the common head.
 */
public class ITRequestVoiceIdentificationTemplates extends ITClientPacket {

    @Override
    public byte[] write() {
        ZYSoundcardBusinessPtlbuf.RequestVoiceIdentificationTemplates.Builder builder = ZYSoundcardBusinessPtlbuf.RequestVoiceIdentificationTemplates.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        return builder.build().toByteArray();
    }
}
