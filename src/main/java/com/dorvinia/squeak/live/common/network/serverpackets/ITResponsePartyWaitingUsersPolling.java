/*
 * Decodes the waiting-users polling reply from raw bytes into pbResp and returns its rcode. A
 * parse failure is logged and gives -1.
 */
package com.dorvinia.squeak.live.common.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class ITResponsePartyWaitingUsersPolling extends ITServerPacket<ZYPartyBusinessPtlbuf.ResponsePartyWaitingUsersPolling> {

    @Override
    public int read(byte[] data) {
        try {
            pbResp = ZYPartyBusinessPtlbuf.ResponsePartyWaitingUsersPolling.parseFrom(data);
            return pbResp.getRcode();
        } catch (Exception e) {
            // The tag is set first so the logged exception carries this packet's path; the two
            // calls must stay in this order.
            LogzTagUtils.setTag("com/dorvinia/squeak/live/common/network/serverpackets/ITResponsePartyWaitingUsersPolling");
            LogzTagUtils.d(e);
            return -1;
        }
    }
}
