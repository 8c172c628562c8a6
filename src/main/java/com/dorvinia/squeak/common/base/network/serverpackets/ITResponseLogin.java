/*
 * Turns the bytes of a login reply into a ResponseLogin message stored in pbResp, then returns
 * that message's rcode from read.
 */
package com.dorvinia.squeak.common.base.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITResponseLogin extends ITServerPacket<ZYCommonBusinessPtlbuf.ResponseLogin> {

    @Override
    public int read(byte[] bytes) {
        try {
            pbResp = ZYCommonBusinessPtlbuf.ResponseLogin.parseFrom(bytes);
            return pbResp.getRcode();
        } catch (Exception e) {
            // If parseFrom throws, pbResp is not reassigned. The exception is passed to
            // LogzTagUtils.d after setting the tag, and -1 is returned instead of an rcode.
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/network/serverpackets/ITResponseLogin");
            LogzTagUtils.d(e);
            return -1;
        }
    }
}
