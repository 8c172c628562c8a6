/*
 * Serializes a version-check request to protobuf bytes: the head from PbHeadHelper plus the public
 * mode field, which the caller sets before write. Left unset, mode goes out as 0.
 */
package com.dorvinia.squeak.common.base.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

/**
 * Version check request. mode is always written.
 */
public class ITRequestCheckVersion extends ITClientPacket {
    public int mode;

    @Override
    public byte[] write() {
        ZYCommonBusinessPtlbuf.RequestCheckVersion.Builder builder = ZYCommonBusinessPtlbuf.RequestCheckVersion.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setMode(mode);
        return builder.build().toByteArray();
    }
}
