/*
 * Wraps a page URL and the common head in a RequestH5Params protobuf message; a null url stays
 * unset, because generated setters reject null.
 */
package com.dorvinia.squeak.common.base.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITRequestH5Params extends ITClientPacket {
    public String url;

    public byte[] write() {
        ZYCommonBusinessPtlbuf.RequestH5Params.Builder builder = ZYCommonBusinessPtlbuf.RequestH5Params.newBuilder();
        if (url != null) {
            builder.setUrl(url);
        }
        builder.setHead(PbHeadHelper.getPbHead());
        return builder.build().toByteArray();
    }
}
