/*
 * Encodes an account login as a RequestLogin protobuf message. The common head, the platform and
 * smId from AppManager are always set; the account and password are set only when
 * TextUtils.isEmpty returns false for them.
 */
package com.dorvinia.squeak.common.base.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.models.bean.scenedata.BindPlatform;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITRequestLogin
    extends ITClientPacket{
    public String account;
    public String password;
    public int platform;
    public BindPlatform bindPlatform;

    @Override
    public byte[] write() {
        ZYCommonBusinessPtlbuf.RequestLogin.Builder builder = ZYCommonBusinessPtlbuf.RequestLogin.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        if (!TextUtils.isEmpty(account)) {
            builder.setAccount(account);
        }
        if (!TextUtils.isEmpty(password)) {
            builder.setPassword(password);
        }
        builder.setPlatform(platform);
        // The optional bind platform is converted by buildBindPlatform and attached only when
        // present, so it stays optional for callers.
        if (bindPlatform != null){
            builder.setBindPlatform(bindPlatform.buildBindPlatform());
        }
        builder.setSmId(AppManager.INSTANCE.getSMDeviceId());
        return builder.build().toByteArray();
    }


}
