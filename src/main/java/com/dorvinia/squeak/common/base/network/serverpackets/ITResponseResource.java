/*
 * Decodes reply bytes into a ResponseResource message, stores it in pbResp and returns its rcode,
 * so a single read call yields both message and status.
 */
package com.dorvinia.squeak.common.base.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITResponseResource extends ITServerPacket<ZYCommonBusinessPtlbuf.ResponseResource> {

    @Override
    public int read(byte[] bytes) {
        try {
            pbResp = ZYCommonBusinessPtlbuf.ResponseResource.parseFrom(bytes);
            return pbResp.getRcode();
        } catch (Exception e) {
            // Exceptions from parseFrom stop here. They are logged via LogzTagUtils.d, read
            // returns -1, and pbResp is not overwritten by this call.
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/network/serverpackets/ITResponseResource");
            LogzTagUtils.d(e);
            return -1;
        }
    }
}
