/*
 * Decodes a ResponseUpdatePushToken reply, whose type comes from the push protocol classes rather
 * than the common ones, into pbResp, and returns its rcode from read.
 */
package com.dorvinia.squeak.common.base.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYPushBusinessPtlbuf;

public class ITResponseUpdatePushToken extends ITServerPacket<ZYPushBusinessPtlbuf.ResponseUpdatePushToken> {
    @Override
    public int read(byte[] bytes) {
        try {
            pbResp = ZYPushBusinessPtlbuf.ResponseUpdatePushToken.parseFrom(bytes);
            return pbResp.getRcode();
        } catch (Exception e) {
            // When parseFrom throws, read does not propagate it. The exception is logged via
            // LogzTagUtils.d, -1 is returned, and pbResp keeps whatever value it had.
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/network/serverpackets/ITResponseUpdatePushToken");
            LogzTagUtils.d(e);
            return -1;
        }
    }
}
