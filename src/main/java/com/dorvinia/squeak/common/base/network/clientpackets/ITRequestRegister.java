/*
 * Encodes an account registration as a RequestRegister protobuf message with the common head and
 * the platform. Android's TextUtils.isEmpty treats null and "" alike, so the account, password,
 * extra text and secret text are set only when they have content.
 */
package com.dorvinia.squeak.common.base.network.clientpackets;

import android.text.TextUtils;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.base.base.models.bean.scenedata.BindPlatform;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITRequestRegister
    extends ITClientPacket{
    public String account;
    public String password;
    public int platform;
    public BindPlatform bindPlatform;
    public String extraText;
    public String secretText;

    @Override
    public byte[] write() {
        ZYCommonBusinessPtlbuf.RequestRegister.Builder builder = ZYCommonBusinessPtlbuf.RequestRegister.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        if (!TextUtils.isEmpty(account)) {
            builder.setAccount(account);
        }
        if (!TextUtils.isEmpty(password)) {
            builder.setPassword(password);
        }
        builder.setPlatform(platform);
        // The bind platform is converted by buildBindPlatform only when present; null leaves the
        // field unset.
        if (bindPlatform != null){
            builder.setBindPlatform(bindPlatform.buildBindPlatform());
        }
        if (!TextUtils.isEmpty(extraText)) {
            builder.setExtraText(extraText);
        }
        if (!TextUtils.isEmpty(secretText)) {
            builder.setSecretText(secretText);
        }
        return builder.build().toByteArray();
    }


}
