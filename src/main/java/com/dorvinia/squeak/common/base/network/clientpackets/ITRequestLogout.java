/*
 * Serializes a logout request to protobuf bytes that carry nothing but the head PbHeadHelper
 * builds when write runs, so there are no fields for a caller to set.
 */
package com.dorvinia.squeak.common.base.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

/**
 * Logout request: the head only.
 */
public class ITRequestLogout extends ITClientPacket {

    @Override
    public byte[] write() {
        ZYCommonBusinessPtlbuf.RequestLogout.Builder builder = ZYCommonBusinessPtlbuf.RequestLogout.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        return builder.build().toByteArray();
    }
}
