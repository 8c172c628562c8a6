/*
 * Decodes a remove-blacklist server response. It assigns the protobuf message to the inherited
 * pbResp field and returns its result code, or -1 when the bytes cannot be parsed.
 */
package com.dorvinia.squeak.im.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;

public class ITResponseRemoveBlackList extends ITServerPacket<ZYIMBusinessPtlbuf.ResponseRemoveBlacklist> {
    @Override
    public int read(byte[] data) {
        try {
            pbResp = ZYIMBusinessPtlbuf.ResponseRemoveBlacklist.parseFrom(data);
            return pbResp.getRcode();
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/im/network/serverpackets/ITResponseRemoveBlackList");
            LogzTagUtils.d(e);
        }
        // This fallback is reached only after a logged parse failure. A caller can tell -1 apart
        // only if the server never sends that rcode.
        return -1;
    }
}
