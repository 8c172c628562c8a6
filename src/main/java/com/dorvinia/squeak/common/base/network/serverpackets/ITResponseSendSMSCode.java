/*
 * Turns the bytes of an SMS-code reply into a ResponseSendSMSCode message kept in pbResp, and
 * returns the message's rcode as the result of read.
 */
package com.dorvinia.squeak.common.base.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITResponseSendSMSCode extends ITServerPacket<ZYCommonBusinessPtlbuf.ResponseSendSMSCode> {
    @Override
    public int read(byte[] bytes) {
        try {
            pbResp = ZYCommonBusinessPtlbuf.ResponseSendSMSCode.parseFrom(bytes);
            return pbResp.getRcode();
        } catch (Exception e) {
            // Any parse exception is caught, logged through LogzTagUtils.d after the tag is set,
            // and turned into a return value of -1. pbResp is left untouched.
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/network/serverpackets/ITResponseSendSMSCode");
            LogzTagUtils.d(e);
            return -1;
        }
    }
}
