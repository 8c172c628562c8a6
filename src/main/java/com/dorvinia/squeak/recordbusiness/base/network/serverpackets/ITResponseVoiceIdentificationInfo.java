/*
 * Turns the raw voice-identification-info reply into its protobuf message, stores it in pbResp and
 * returns that message's rcode.
 */
package com.dorvinia.squeak.recordbusiness.base.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf;

public class ITResponseVoiceIdentificationInfo extends ITServerPacket<ZYSoundcardBusinessPtlbuf.ResponseVoiceIdentificationInfo> {

    /**
     * @return 返回rcode
     */
    @Override
    public int read(byte[] buffer) {
        try {
            // The assignment happens only after a successful parse, so a corrupt buffer leaves
            // pbResp unchanged.
            pbResp = ZYSoundcardBusinessPtlbuf.ResponseVoiceIdentificationInfo.parseFrom(buffer);
            return (pbResp).getRcode();
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/base/network/serverpackets/ITResponseVoiceIdentificationInfo");
            LogzTagUtils.d(e);
        }
        // -1 is reached only through the catch branch and stands for a reply that failed to parse.
        return -1;
    }
}
