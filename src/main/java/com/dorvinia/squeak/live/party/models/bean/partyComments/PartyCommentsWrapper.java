/*
 * Holds a comment payload as received, with zipFormat telling whether rawData is gzip-compressed,
 * and turns it into a ResponsePartCommentsDataBean on request.
 */
package com.dorvinia.squeak.live.party.models.bean.partyComments;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.cylavik.sdk.platformtools.ZipUtils;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

public class PartyCommentsWrapper {

    public int zipFormat; // 0 原始 1 压缩
    public ByteString rawData; // 数据

    public PartyCommentsWrapper(ZYPartyModelPtlbuf.ResponsePartyCommentsWrapper wrapper) {
        if (wrapper.hasZipFormat()) {
            this.zipFormat = wrapper.getZipFormat();
        }
        if (wrapper.hasRawData()) {
            this.rawData = wrapper.getRawData();
        }
    }

    /**
     * When zipFormat is 1, the bytes are gunzipped and rawData is replaced by the result. If
     * unzipping returns null, the old bytes are kept. The bytes are then parsed as
     * ResponsePartyCommentsData and wrapped with liveId as the party id. A parse failure returns
     * null.
     */
    public ResponsePartCommentsDataBean getResponsePartCommentsDataBean(long liveId) {
        if (this.zipFormat == 1) {
            byte[] ungzipDatas = null;
            if (rawData != null) {
                ungzipDatas = ZipUtils.unGZip(rawData.toByteArray());
            }
            if (ungzipDatas != null) {
                rawData = ByteString.copyFrom(ungzipDatas);
            }
        }

        ZYPartyModelPtlbuf.ResponsePartyCommentsData responsePartyCommentsData;
        try {
            responsePartyCommentsData = ZYPartyModelPtlbuf.ResponsePartyCommentsData.parseFrom(rawData);
            return new ResponsePartCommentsDataBean(responsePartyCommentsData, liveId);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

}
