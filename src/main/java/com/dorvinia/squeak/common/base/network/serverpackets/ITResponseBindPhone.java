/*
 * Parses a ResponseBindPhone reply into pbResp and returns its rcode, so callers get both the
 * decoded message and a status number from one read call.
 */
package com.dorvinia.squeak.common.base.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITResponseBindPhone extends ITServerPacket<ZYCommonBusinessPtlbuf.ResponseBindPhone> {
    @Override
    public int read(byte[] bytes) {
        try {
            pbResp = ZYCommonBusinessPtlbuf.ResponseBindPhone.parseFrom(bytes);
            return pbResp.getRcode();
        } catch (Exception e) {
            // Any exception during parsing is caught and handed to LogzTagUtils.d after the tag is
            // set. Then -1 is returned, and pbResp is not updated.
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/network/serverpackets/ITResponseBindPhone");
            LogzTagUtils.d(e);
            return -1;
        }
    }
}
