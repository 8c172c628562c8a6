/*
 * Parses a ResponseResultParse reply into the inherited pbResp field and hands that message's
 * rcode back from read.
 */
package com.dorvinia.squeak.common.base.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITResponseResultParse extends ITServerPacket<ZYCommonBusinessPtlbuf.ResponseResultParse> {
    @Override
    public int read(byte[] bytes) {
        try {
            pbResp = ZYCommonBusinessPtlbuf.ResponseResultParse.parseFrom(bytes);
            return pbResp.getRcode();
        } catch (Exception e) {
            // If parsing throws, the exception goes to LogzTagUtils.e rather than d and read
            // returns -1. Because the assignment is skipped, pbResp retains its earlier value.
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/network/serverpackets/ITResponseResultParse");
            LogzTagUtils.e(e);
            return -1;
        }
    }
}
