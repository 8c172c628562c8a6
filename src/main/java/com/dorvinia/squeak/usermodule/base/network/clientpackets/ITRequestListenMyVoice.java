/*
 * Serializes a listen-my-voice request for one user into protobuf bytes, with the shared header.
 */
package com.dorvinia.squeak.usermodule.base.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITRequestListenMyVoice extends ITClientPacket {
    public long userId;

    @Override
    public byte[] write() {
        ZYUserBusinessPtlbuf.RequestListenMyVoice.Builder builder = ZYUserBusinessPtlbuf.RequestListenMyVoice.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // A non-positive id leaves the field unset, so the default of 0 is never written
        // explicitly.
        if (userId > 0) {
            builder.setUserId(userId);
        }
        return builder.build().toByteArray();
    }
}
