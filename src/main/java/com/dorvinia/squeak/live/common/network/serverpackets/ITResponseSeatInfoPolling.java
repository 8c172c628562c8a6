/*
 * Decodes the seat-info polling reply into pbResp. read returns 0 once the bytes parse, without
 * reading a code from the message, and -1 after logging a parse failure.
 */
package com.dorvinia.squeak.live.common.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class ITResponseSeatInfoPolling extends ITServerPacket<ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling> {

    @Override
    public int read(byte[] data) {
        try {
            pbResp = ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling.parseFrom(data);
            return 0;
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/common/network/serverpackets/ITResponseSeatInfoPolling");
            LogzTagUtils.d(e);
            // pbResp is not assigned when parseFrom throws, so it keeps its earlier value.
            return -1;
        }
    }
}
