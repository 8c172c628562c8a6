/*
 * Turns the public fields into a ZYCommonBusinessPtlbuf.RequestSendSMSCode protobuf message and
 * returns its serialized bytes. A shared head from PbHeadHelper goes in first. The three text
 * fields are copied only when non-empty, and the two int fields are always written.
 */
package com.dorvinia.squeak.common.base.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.models.bean.scenedata.SendSMSWayType;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITRequestSendSMSCode extends ITClientPacket {
    public String phoneNumber;
    public String extraText;
    public String secretText;
    public int sendSMSType;

    public @SendSMSWayType int sendSmsWayType;

    @Override
    public byte[] write() {
        ZYCommonBusinessPtlbuf.RequestSendSMSCode.Builder builder = ZYCommonBusinessPtlbuf.RequestSendSMSCode.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // Null or empty strings are left unset, so the message keeps the protobuf default. The
        // null check also matters because generated protobuf builders throw NullPointerException
        // when a setter is given null.
        if (!TextUtils.isNullOrEmpty(phoneNumber)) builder.setPhoneNumber(phoneNumber);
        if (!TextUtils.isNullOrEmpty(extraText)) builder.setExtraText(extraText);
        if (!TextUtils.isNullOrEmpty(secretText)) builder.setSecretText(secretText);
        // Both int fields are set unconditionally, so a field the caller never assigned goes out
        // as Java's default 0.
        builder.setType(sendSMSType);
        builder.setWayType(sendSmsWayType);
        return builder.build().toByteArray();
    }
}
