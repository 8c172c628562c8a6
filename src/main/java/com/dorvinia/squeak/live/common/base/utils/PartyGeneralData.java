/*
 * Copies a protobuf PartyGeneralData into plain fields and, through getUnGzipData, replaces
 * gzip-compressed payloads (format 1) with their decompressed bytes.
 */
package com.dorvinia.squeak.live.common.base.utils;

import androidx.annotation.Nullable;

import com.google.protobuf.ByteString;
import com.dorvinia.cylavik.sdk.platformtools.ZipUtils;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

public class PartyGeneralData {

    public int format;
    public ByteString data;

    public PartyGeneralData(ZYPartyModelPtlbuf.PartyGeneralData data) {
        // Fields absent from the message keep their Java defaults, format 0 and data null.
        if (data.hasFormat()) this.format = data.getFormat();
        if (data.hasData()) this.data = data.getData();
    }

    @Nullable
    public static PartyGeneralData getUnGzipData(ZYPartyModelPtlbuf.PartyGeneralData bytesData) {
        if (bytesData == null) return null;
        PartyGeneralData partyGeneralData = new PartyGeneralData(bytesData);
        // GZIP = 1;
        if (partyGeneralData.format == 1) {
            try {
                byte[] bytes = null;
                if (partyGeneralData.data != null)
                    bytes = ZipUtils.unGZip(partyGeneralData.data.toByteArray());
                // If unGZip yields null the compressed bytes are kept; any exception makes the
                // whole method return null, as does a null input.
                if (bytes != null) {
                    partyGeneralData.data = ByteString.copyFrom(bytes);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                return null;
            }
        }
        return partyGeneralData;
    }
}
