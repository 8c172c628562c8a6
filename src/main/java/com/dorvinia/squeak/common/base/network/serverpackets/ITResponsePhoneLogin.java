/*
 * Parses reply bytes into a ResponsePhoneLogin message, assigns it to pbResp and returns the
 * message's rcode, giving callers the message and a status number together.
 */
package com.dorvinia.squeak.common.base.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITResponsePhoneLogin extends ITServerPacket<ZYCommonBusinessPtlbuf.ResponsePhoneLogin> {

    @Override
    public int read(byte[] bytes) {
        try {
            pbResp = ZYCommonBusinessPtlbuf.ResponsePhoneLogin.parseFrom(bytes);
            return pbResp.getRcode();
        } catch (Exception e) {
            // On any exception from parsing, the assignment to pbResp never happens. The tag is
            // set, LogzTagUtils.d receives the exception, and read reports -1.
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/network/serverpackets/ITResponsePhoneLogin");
            LogzTagUtils.d(e);
            return -1;
        }
    }
}
