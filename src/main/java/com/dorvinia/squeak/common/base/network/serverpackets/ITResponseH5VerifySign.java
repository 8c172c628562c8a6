/*
 * Parses a ResponseH5VerifySign reply into pbResp and returns its rcode, so one read call yields
 * both the message and its status number.
 */
package com.dorvinia.squeak.common.base.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITResponseH5VerifySign extends ITServerPacket<ZYCommonBusinessPtlbuf.ResponseH5VerifySign> {

    @Override
    public int read(byte[] bytes) {
        try {
            pbResp = ZYCommonBusinessPtlbuf.ResponseH5VerifySign.parseFrom(bytes);
            return pbResp.getRcode();
        } catch (Exception e) {
            // read never throws from parsing. Failures are logged through LogzTagUtils.d and
            // answered with -1, and the skipped assignment leaves pbResp unchanged.
            LogzTagUtils.setTag("com/yibasan/squeak/common/base/network/serverpackets/ITResponseH5VerifySign");
            LogzTagUtils.d(e);
            return -1;
        }
    }
}
