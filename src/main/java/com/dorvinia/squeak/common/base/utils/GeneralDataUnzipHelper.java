/*
 * Turns a party general-data protobuf message into a format code plus payload bytes, gunzipping
 * the payload when the format is 1. getUnGzipData wraps a whole message, while unzipData works on
 * a bare format and ByteString pair. Both return null for null input or when decompression throws.
 */
package com.dorvinia.squeak.common.base.utils;

import androidx.annotation.Nullable;

import com.google.protobuf.ByteString;
import com.dorvinia.cylavik.sdk.platformtools.ZipUtils;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

public class GeneralDataUnzipHelper {

    /**
     * Format code from the message; it stays 0 when the message sets none, which leaves the data
     * undecompressed.
     */
    public int format;
    /**
     * Payload; null when the message has no data, and replaced by the decompressed bytes once
     * getUnGzipData succeeds.
     */
    public ByteString data;

    /**
     * Copies only the fields the message marks as present, so absent fields keep their defaults.
     */
    private GeneralDataUnzipHelper(ZYPartyModelPtlbuf.PartyGeneralData partyGeneralData) {
        if (partyGeneralData.hasFormat()) {
            format = partyGeneralData.getFormat();
        }
        if (partyGeneralData.hasData()) {
            data = partyGeneralData.getData();
        }
    }

    @Nullable
    public static GeneralDataUnzipHelper getUnGzipData(ZYPartyModelPtlbuf.PartyGeneralData data) {
        if (data != null) {
            GeneralDataUnzipHelper helper = new GeneralDataUnzipHelper(data);
            // Only format 1 triggers decompression; any other format returns the payload as
            // received.
            if (helper.format == 1) {
                try {
                    byte[] unGzipData = helper.data != null ? ZipUtils.unGZip(helper.data.toByteArray())
                            : null;
                    // If the payload is absent or unGZip returns null, the helper keeps its
                    // original data instead of failing.
                    if (unGzipData != null) {
                        helper.data = ByteString.copyFrom(unGzipData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A decompression error discards the whole helper, so callers get null rather
                    // than half-decoded data.
                    return null;
                }
            }
            return helper;
        }
        return null;
    }


    @Nullable
    public static ByteString unzipData(int format, ByteString bytes) {
        if (bytes == null) return null;
        // format 1 表示gzip压缩
        if (format == 1) {
            try {
                return ByteString.copyFrom(ZipUtils.unGZip(bytes.toByteArray()));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            // Other formats still return a new ByteString built from a copy of the input bytes.
            return ByteString.copyFrom(bytes.toByteArray());
        }
    }

}
