package com.dorvinia.squeak.common.base.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYPushBusinessPtlbuf;

/**
 * Push token update or delete. act and pushType are always written; token and model are left
 * unset when null or empty.
 */
public class ITRequestUpdatePushToken extends ITClientPacket {
    public int act;
    public int pushType;
    public String token;
    public String model;

    @Override
    public byte[] write() {
        ZYPushBusinessPtlbuf.RequestUpdatePushToken.Builder builder = ZYPushBusinessPtlbuf.RequestUpdatePushToken.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setAct(act);
        builder.setPushType(pushType);
        if (!TextUtils.isNullOrEmpty(token)) builder.setToken(token);
        if (!TextUtils.isNullOrEmpty(model)) builder.setModel(model);
        return builder.build().toByteArray();
    }
}
