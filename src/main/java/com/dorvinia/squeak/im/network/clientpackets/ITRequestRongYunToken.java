package com.dorvinia.squeak.im.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;

/**
 * Request body for op 22016: force asks the server for a new token even when one was issued.
 */
public class ITRequestRongYunToken extends ITClientPacket {
    public boolean force;

    @Override
    public byte[] write() {
        ZYIMBusinessPtlbuf.RequestRongYunToken.Builder builder = ZYIMBusinessPtlbuf.RequestRongYunToken.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setForce(force);
        return builder.build().toByteArray();
    }
}
