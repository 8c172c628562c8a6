/*
 * Decodes a ResponseLogout reply into the inherited pbResp field and returns its rcode as the
 * outcome of read.
 */
package com.dorvinia.squeak.common.base.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITResponseLogout extends ITServerPacket<ZYCommonBusinessPtlbuf.ResponseLogout> {

    @Override
    public int read(byte[] bytes) {
        try {
            pbResp = ZYCommonBusinessPtlbuf.ResponseLogout.parseFrom(bytes);
            return pbResp.getRcode();
        } catch (Exception e) {
            // Parse exceptions are caught here, so read always returns a value. The exception is
            // logged via LogzTagUtils.d, -1 comes back, and pbResp keeps its prior contents.
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/network/serverpackets/ITResponseLogout");
            LogzTagUtils.d(e);
            return -1;
        }
    }
}
