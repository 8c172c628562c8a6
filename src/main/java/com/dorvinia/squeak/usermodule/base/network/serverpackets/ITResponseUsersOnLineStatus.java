/*
 * Decodes the server's protobuf reply carrying users' online status and returns its result code.
 */
package com.dorvinia.squeak.usermodule.base.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITResponseUsersOnLineStatus extends ITServerPacket<ZYUserBusinessPtlbuf.ResponseUsersOnLineStatus>{

    @Override
    public int read(byte[] data) {
        try {
            // The parsed message is kept in the inherited pbResp; if parsing throws, pbResp is not
            // assigned, the exception is logged under this class's path, and -1 is returned.
            pbResp = ZYUserBusinessPtlbuf.ResponseUsersOnLineStatus.parseFrom(data);
            return pbResp.getRcode();
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/usermodule/base/network/serverpackets/ITResponseUsersOnLineStatus");
            LogzTagUtils.d(e);
            return -1;
        }
    }
}
