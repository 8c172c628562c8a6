/*
 * Packs an exId string and raw bytes, each only when non-null, together with the common head into
 * a RequestResultParse protobuf message, because generated setters reject null.
 */
package com.dorvinia.squeak.common.base.network.clientpackets;

import com.google.protobuf.ByteString;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITRequestResultParse extends ITClientPacket {

    public String exId;
    public ByteString rawData;

    public byte[] write() {
        ZYCommonBusinessPtlbuf.RequestResultParse.Builder builder = ZYCommonBusinessPtlbuf.RequestResultParse.newBuilder();
        if (exId != null) {
            builder.setExId(exId);
        }
        if (rawData != null) {
            builder.setRawData(rawData);
        }
        builder.setHead(PbHeadHelper.getPbHead());
        return builder.build().toByteArray();
    }
}
