/*
 * Converts an online-status reply from bytes into its protobuf message, saved as pbResp, and
 * returns that message's rcode.
 */
package com.dorvinia.squeak.login_tiya.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITResponseUsersOnLineStatus extends ITServerPacket<ZYUserBusinessPtlbuf.ResponseUsersOnLineStatus> {

    @Override
    public int read(byte[] data) {
        try {
            this.pbResp = ZYUserBusinessPtlbuf.ResponseUsersOnLineStatus.parseFrom(data);
            return ((ZYUserBusinessPtlbuf.ResponseUsersOnLineStatus) this.pbResp).getRcode();
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/serverpackets/ITResponseUsersOnLineStatus");
            LogzTagUtils.d(e);
        }
        // A caught exception is logged under this class's tag and yields -1; pbResp is not
        // reassigned because parsing failed first.
        return -1;
    }
}
