/*
 * Reads the batch give-gift reply as a ResponsePartyGiveGiftBatch, keeps it in pbResp and returns
 * its rcode. Any exception is logged under this class's tag and turned into -1.
 */
package com.dorvinia.squeak.live.common.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

public class ITResponsePartyBatchGiveGift extends ITServerPacket<ZYPartyBusinessPtlbuf.ResponsePartyGiveGiftBatch> {

    @Override
    public int read(byte[] data) {
        try {
            pbResp = ZYPartyBusinessPtlbuf.ResponsePartyGiveGiftBatch.parseFrom(data);
            return pbResp.getRcode();
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/common/network/serverpackets/ITResponsePartyBatchGiveGift");
            // The exception is logged at debug level only; nothing is rethrown.
            LogzTagUtils.d(e);
            return -1;
        }
    }
}
