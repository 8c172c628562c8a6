/*
 * Serializes a request for recommended voice cards. The header, fresh type and voice type are
 * always written, and the performance id is added only when present.
 */
package com.dorvinia.squeak.pair.base.network.clientpackets;

import android.text.TextUtils;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

public class ITRequestRecommendVoiceCards extends ITClientPacket {

    public int freshType;
    public String performanceId;
    public int voiceType;

    @Override
    public byte[] write() {
        ZYSoundpairBusinessPtlbuf.RequestRecommendVoiceCards.Builder builder = ZYSoundpairBusinessPtlbuf.RequestRecommendVoiceCards.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setFreshType(freshType);
        builder.setVoiceType(voiceType);
        // TextUtils.isEmpty treats null and "" alike, so either value leaves the id unset. The
        // check also keeps null away from the protobuf string setter, which rejects it.
        if (!TextUtils.isEmpty(performanceId)) {
            builder.setPerformanceId(performanceId);
        }
        return builder.build().toByteArray();
    }
}
