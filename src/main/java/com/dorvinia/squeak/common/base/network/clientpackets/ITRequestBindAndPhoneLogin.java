/*
 * Encodes a bind-and-phone-login request as a RequestBindAndPhoneLogin protobuf message with the
 * common head, the platform, and the value of AppManager.getSMDeviceId as smId. The phone number
 * and SMS code are set only when TextUtils.isNullOrEmpty returns false for them; otherwise those
 * fields stay unset.
 */
package com.dorvinia.squeak.common.base.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITRequestBindAndPhoneLogin
    extends ITClientPacket{

    public String phoneNumber;
    public String smsCode;
    public int platform;

    @Override
    public byte[] write() {
        ZYCommonBusinessPtlbuf.RequestBindAndPhoneLogin.Builder builder = ZYCommonBusinessPtlbuf.RequestBindAndPhoneLogin.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        if (!TextUtils.isNullOrEmpty(phoneNumber)) {
            builder.setPhoneNumber(phoneNumber);
        }
        if (!TextUtils.isNullOrEmpty(smsCode)) {
            builder.setSmsCode(smsCode);
        }
        builder.setPlatform(platform);
        builder.setSmId(AppManager.INSTANCE.getSMDeviceId());
        return builder.build().toByteArray();
    }


}
