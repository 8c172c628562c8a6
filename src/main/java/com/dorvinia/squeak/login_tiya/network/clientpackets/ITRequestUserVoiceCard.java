/*
 * Serializes a voice-card request for one user. It sends the shared header, the user ID only when
 * positive, and the flag for empty-card support.
 */
package com.dorvinia.squeak.login_tiya.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITRequestUserVoiceCard  extends ITClientPacket {

    public long userId; //用户ID，大于0时才发送

    public boolean supportEmptyVoiceCard;//是否支持字段为空的用户声片
    public ITRequestUserVoiceCard() {

    }

    @Override
    public byte[] write() {
        ZYUserBusinessPtlbuf.RequestUserVoiceCard.Builder builder = ZYUserBusinessPtlbuf.RequestUserVoiceCard
                .newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        if(userId > 0){
            builder.setUserId(userId);
        }
        // The flag is always sent, false included. For example, a default-constructed packet sends
        // false and no user ID.
        builder.setSupportEmptyVoiceCard(supportEmptyVoiceCard);

        return builder.build().toByteArray();
    }
}
