/*
 * Turns reply bytes into a ResponseBindAndPhoneLogin message, assigns it to the inherited pbResp
 * field and returns the message's rcode to the caller of read.
 */
package com.dorvinia.squeak.common.base.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITResponseBindAndPhoneLogin extends ITServerPacket<ZYCommonBusinessPtlbuf.ResponseBindAndPhoneLogin> {
    @Override
    public int read(byte[] bytes) {
        try {
            pbResp = ZYCommonBusinessPtlbuf.ResponseBindAndPhoneLogin.parseFrom(bytes);
            return pbResp.getRcode();
        } catch (Exception e) {
            // When parseFrom throws, the assignment above is skipped, so pbResp keeps its earlier
            // value. The exception is logged through LogzTagUtils.d and read returns -1.
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/network/serverpackets/ITResponseBindAndPhoneLogin");
            LogzTagUtils.d(e);
            return -1;
        }
    }
}
