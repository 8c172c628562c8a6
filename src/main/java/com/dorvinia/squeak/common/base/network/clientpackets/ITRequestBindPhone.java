/*
 * Encodes a phone-binding request as a RequestBindPhone protobuf message with the common head and
 * smId from AppManager. Android's TextUtils.isEmpty treats both null and "" as empty, so the phone
 * number, SMS code and bind token are set only when they have content.
 */
package com.dorvinia.squeak.common.base.network.clientpackets;

import android.text.TextUtils;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITRequestBindPhone extends ITClientPacket {
    public String phoneNumber;
    public String smsCode;
    public int bindMode;
    public String bindToken;

    @Override
    public byte[] write() {
        ZYCommonBusinessPtlbuf.RequestBindPhone.Builder builder = ZYCommonBusinessPtlbuf.RequestBindPhone.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        if (!TextUtils.isEmpty(phoneNumber)) {
            builder.setPhoneNumber(phoneNumber);
        }
        if (!TextUtils.isEmpty(smsCode)) {
            builder.setSmsCode(smsCode);
        }
        // bindMode is sent only when it is positive; 0 or a negative value leaves the field at its
        // protobuf default.
        if (bindMode > 0) {
            builder.setBindMode(bindMode);
        }
        if (!TextUtils.isEmpty(bindToken)){
            builder.setBindToken(bindToken);
        }
        builder.setSmId(AppManager.INSTANCE.getSMDeviceId());
        return builder.build().toByteArray();
    }
}
