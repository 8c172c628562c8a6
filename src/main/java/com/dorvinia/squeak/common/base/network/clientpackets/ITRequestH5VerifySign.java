/*
 * Encodes url, sign, udid and extraData, plus the common head, as a RequestH5VerifySign protobuf
 * message. Each string is checked only for null, so an empty string is still sent, while null
 * leaves the field unset.
 */
package com.dorvinia.squeak.common.base.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITRequestH5VerifySign extends ITClientPacket {
    public String url;
    public String sign;
    public String udid;
    public String extraData;

    public byte[] write() {
        ZYCommonBusinessPtlbuf.RequestH5VerifySign.Builder builder = ZYCommonBusinessPtlbuf.RequestH5VerifySign.newBuilder();
        if (url != null) {
            builder.setUrl(url);
        }
        builder.setHead(PbHeadHelper.getPbHead());
        if (sign != null) {
            builder.setSign(sign);
        }
        if (udid != null) {
            builder.setUdid(udid);
        }
        if (extraData != null) {
            builder.setExtraData(extraData);
        }
        return builder.build().toByteArray();
    }
}
