/*
 * Builds the protobuf body that removes userId from the blacklist, with the common request head
 * attached.
 */
package com.dorvinia.squeak.im.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;

/**
 * Request body for op 22019: the user to take off the blacklist.
 */
public class ITRequestRemoveBlackList extends ITClientPacket {
    public long userId;

    @Override
    public byte[] write() {
        ZYIMBusinessPtlbuf.RequestRemoveBlacklist.Builder builder = ZYIMBusinessPtlbuf.RequestRemoveBlacklist.newBuilder();
        // The head comes from PbHeadHelper each time write runs.
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setUserId(userId);
        return builder.build().toByteArray();
    }
}
