/*
 * Decodes the user-infos reply from raw bytes into pbResp and returns its rcode. Bytes that fail
 * to parse are logged, and read returns -1.
 */
package com.dorvinia.squeak.live.common.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITResponseUserInfos extends ITServerPacket<ZYUserBusinessPtlbuf.ResponseUserInfos> {

    @Override
    public int read(byte[] data) {
        try {
            pbResp = ZYUserBusinessPtlbuf.ResponseUserInfos.parseFrom(data);
            return pbResp.getRcode();
        } catch (Exception e) {
            // The tag is set first so the logged exception carries this packet's path.
            LogzTagUtils.setTag("com/dorvinia/squeak/live/common/network/serverpackets/ITResponseUserInfos");
            LogzTagUtils.d(e);
            return -1;
        }
    }
}
