/*
 * Decodes the server's protobuf reply carrying a user voice card and returns its result code.
 */
package com.dorvinia.squeak.usermodule.base.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITResponseUserVoiceCard extends ITServerPacket<ZYUserBusinessPtlbuf.ResponseUserVoiceCard>{

    @Override
    public int read(byte[] data) {
        try {
            // The parsed message is kept in the inherited pbResp; if parsing throws, pbResp is not
            // assigned, the exception is logged under this class's path, and -1 is returned.
            pbResp = ZYUserBusinessPtlbuf.ResponseUserVoiceCard.parseFrom(data);
            return pbResp.getRcode();
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/serverpackets/ITResponseUserVoiceCard");
            LogzTagUtils.d(e);
            return -1;
        }
    }
}
