/*
 * Parses a raw reply into a ResponseAppConfig message, stores it in the inherited pbResp field and
 * returns that message's rcode from read.
 */
package com.dorvinia.squeak.common.base.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITResponseAppConfig extends ITServerPacket<ZYCommonBusinessPtlbuf.ResponseAppConfig> {


    @Override
    public int read(byte[] bytes) {
        try {
            pbResp = ZYCommonBusinessPtlbuf.ResponseAppConfig.parseFrom(bytes);
            return pbResp.getRcode();
        } catch (Exception e) {
            // If parsing throws, read still returns normally: the exception goes to
            // LogzTagUtils.e, -1 is returned, and pbResp keeps whatever it held before.
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/network/serverpackets/ITResponseAppConfig");
            LogzTagUtils.e(e);
            return -1;
        }
    }
}
