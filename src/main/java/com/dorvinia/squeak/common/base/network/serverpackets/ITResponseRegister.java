/*
 * Turns a raw reply into a ResponseRegister message held in the inherited pbResp field, returning
 * the message's rcode as read's result.
 */
package com.dorvinia.squeak.common.base.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITResponseRegister extends ITServerPacket<ZYCommonBusinessPtlbuf.ResponseRegister> {
    @Override
    public int read(byte[] bytes) {
        try {
            pbResp = ZYCommonBusinessPtlbuf.ResponseRegister.parseFrom(bytes);
            return pbResp.getRcode();
        } catch (Exception e) {
            // A failed parse leaves pbResp as it was and does not propagate. The exception is
            // logged through LogzTagUtils.d after the tag is set, and -1 is returned.
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/network/serverpackets/ITResponseRegister");
            LogzTagUtils.d(e);
            return -1;
        }
    }
}
