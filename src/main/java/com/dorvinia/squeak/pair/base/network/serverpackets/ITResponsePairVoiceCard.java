/*
 * Parses the server's user voice card response from raw bytes. On success the message is kept in
 * pbResp and its rcode is returned; a parse exception is logged and yields -1 instead.
 */
package com.dorvinia.squeak.pair.base.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

/**
 * 获取用户一张语音卡片
 */
public class ITResponsePairVoiceCard extends ITServerPacket<ZYUserBusinessPtlbuf.ResponseUserVoiceCard> {
    @Override
    public int read(byte[] bufferData) {
        try {
            pbResp = ZYUserBusinessPtlbuf.ResponseUserVoiceCard.parseFrom(bufferData);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/network/serverpackets/ITResponsePairVoiceCard");
            LogzTagUtils.d(e);
            return -1;
        }
        return pbResp.getRcode();
    }
}
