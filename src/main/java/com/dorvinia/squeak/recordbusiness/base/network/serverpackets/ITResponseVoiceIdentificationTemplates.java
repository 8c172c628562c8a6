/*
 * Parses the raw voice-identification-templates reply into its protobuf message, keeps it in
 * pbResp and returns its rcode as the read result.
 */
package com.dorvinia.squeak.recordbusiness.base.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf;

public class ITResponseVoiceIdentificationTemplates extends ITServerPacket<ZYSoundcardBusinessPtlbuf.ResponseVoiceIdentificationTemplates> {

    /**
     * @return 返回rcode
     */
    @Override
    public int read(byte[] buffer) {
        try {
            // The decoded message goes into pbResp only when parsing succeeds, and the rcode is
            // then read from that same message.
            pbResp = ZYSoundcardBusinessPtlbuf.ResponseVoiceIdentificationTemplates.parseFrom(buffer);
            return (pbResp).getRcode();
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/base/network/serverpackets/ITResponseVoiceIdentificationTemplates");
            LogzTagUtils.d(e);
        }
        // -1 comes back only when decoding threw, and the exception is logged first.
        return -1;
    }
}
