/*
 * Builds the protobuf body that adds userId to the blacklist, with the common request head
 * attached.
 */
package com.dorvinia.squeak.im.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;

/**
 * Request body for op 22018: the user to put on the blacklist.
 */
public class ITRequestAddBlackList extends ITClientPacket {
    public long userId;

    @Override
    public byte[] write() {
        ZYIMBusinessPtlbuf.RequestAddBlacklist.Builder builder = ZYIMBusinessPtlbuf.RequestAddBlacklist.newBuilder();
        // The head comes from PbHeadHelper each time write runs.
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setUserId(userId);
        return builder.build().toByteArray();
    }
}
