/*
 * Parses a ResponseCheckVersion reply into pbResp and returns its rcode from read.
 */
package com.dorvinia.squeak.common.base.network.serverpackets;

import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITResponseCheckVersion extends ITServerPacket<ZYCommonBusinessPtlbuf.ResponseCheckVersion> {


    @Override
    public int read(byte[] bytes) {
        try {
            pbResp = ZYCommonBusinessPtlbuf.ResponseCheckVersion.parseFrom(bytes);
            return pbResp.getRcode();
        } catch (Exception e) {
            // The exception is dropped without any logging. Callers see only -1, and pbResp keeps
            // any earlier value.
            return -1;
        }

    }
}
