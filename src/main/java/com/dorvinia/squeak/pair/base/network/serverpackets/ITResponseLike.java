/*
 * Decodes the server's reply to a like request into its protobuf message. read stores it in the
 * inherited pbResp and returns its result code, or -1 after logging a parse failure.
 */
package com.dorvinia.squeak.pair.base.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

public class ITResponseLike extends ITServerPacket<ZYSoundpairBusinessPtlbuf.ResponseLike> {

    @Override
    public int read(byte[] bufferData) {
        try {
            pbResp = ZYSoundpairBusinessPtlbuf.ResponseLike.parseFrom(bufferData);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/network/serverpackets/ITResponseLike");
            LogzTagUtils.d(e);
            return -1;
        }
        return pbResp.getRcode();
    }
}
