/*
 * Turns the raw bytes of a recommended voice cards reply into its protobuf message, keeps it in
 * pbResp for callers and returns its rcode.
 */
package com.dorvinia.squeak.pair.base.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

public class ITResponseRecommendVoiceCards extends ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseRecommendVoiceCards> {

    @Override
    public int read(byte[] bufferData) {
        try {
            // If parseFrom throws, the assignment never happens, so pbResp keeps whatever it held
            // before and only the -1 return signals the failure.
            pbResp = ZYSoundpairBusinessPtlbuf.ResponseRecommendVoiceCards.parseFrom(bufferData);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/network/serverpackets/ITResponseRecommendVoiceCards");
            LogzTagUtils.d(e);
            return -1;
        }
        return pbResp.getRcode();
    }
}
