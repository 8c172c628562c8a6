/*
 * Reads a like-users reply from bytes into its protobuf type, saves it as pbResp and hands back
 * the embedded result code.
 */
package com.dorvinia.squeak.login_tiya.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITResponseLikeUsers extends ITServerPacket<ZYUserBusinessPtlbuf.ResponseLikeUsers> {

    @Override
    public int read(byte[] data) {
        try {
            this.pbResp = ZYUserBusinessPtlbuf.ResponseLikeUsers.parseFrom(data);
            return ((ZYUserBusinessPtlbuf.ResponseLikeUsers) this.pbResp).getRcode();
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/login_tiya/network/serverpackets/ITResponseLikeUsers");
            LogzTagUtils.d(e);
        }
        // Only a thrown exception leads here; pbResp still holds its earlier value, and -1 is the
        // result.
        return -1;
    }
}
