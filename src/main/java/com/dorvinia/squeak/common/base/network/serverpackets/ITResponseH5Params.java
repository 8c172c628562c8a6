/*
 * Decodes reply bytes into a ResponseH5Params message, keeps it in the inherited pbResp field and
 * hands the message's rcode back as the result of read.
 */
package com.dorvinia.squeak.common.base.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITResponseH5Params extends ITServerPacket<ZYCommonBusinessPtlbuf.ResponseH5Params> {

    @Override
    public int read(byte[] bytes) {
        try {
            pbResp = ZYCommonBusinessPtlbuf.ResponseH5Params.parseFrom(bytes);
            return pbResp.getRcode();
        } catch (Exception e) {
            // On a parse exception the tag is set, the exception goes to LogzTagUtils.d, and read
            // returns -1. pbResp stays as it was before the call.
            LogzTagUtils.setTag("com/yibasan/squeak/common/base/network/serverpackets/ITResponseH5Params");
            LogzTagUtils.d(e);
            return -1;
        }
    }
}
