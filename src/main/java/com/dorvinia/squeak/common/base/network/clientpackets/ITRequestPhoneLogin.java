/*
 * Encodes a phone login as a RequestPhoneLogin protobuf message with the common head and the
 * platform. The phone number, SMS code and login token are set only when TextUtils.isNullOrEmpty
 * returns false for them.
 */
package com.dorvinia.squeak.common.base.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITRequestPhoneLogin
    extends ITClientPacket{

    public String phoneNumber;
    public String smsCode;
    public int platform;
    public String extend;
    public int loginType;
    public String loginToken;

    @Override
    public byte[] write() {
        ZYCommonBusinessPtlbuf.RequestPhoneLogin.Builder builder = ZYCommonBusinessPtlbuf.RequestPhoneLogin.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        if (!TextUtils.isNullOrEmpty(phoneNumber)) {
            builder.setPhoneNumber(phoneNumber);
        }
        if (!TextUtils.isNullOrEmpty(smsCode)) {
            builder.setSmsCode(smsCode);
        }
        if (!TextUtils.isNullOrEmpty(extend)){
            builder.setExtend(extend);
        } else {
            builder.setExtend("");
        }
        // loginType is set only when it is positive, so 0 leaves the field at its default.
        if (loginType > 0){
            builder.setLoginType(loginType);
        }
        if (!TextUtils.isNullOrEmpty(loginToken)) {
            builder.setLoginToken(loginToken);
        }
        builder.setPlatform(platform);
        return builder.build().toByteArray();
    }


}
