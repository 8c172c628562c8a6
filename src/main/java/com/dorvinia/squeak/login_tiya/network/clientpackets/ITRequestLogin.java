/*
 * Builds a login request from account credentials, an optional bound third-party platform and a
 * device ID. write() sets the header first and copies account and password only when they are
 * non-empty. It always sends extend, platform and the device ID taken from AppManager.
 */
package com.dorvinia.squeak.login_tiya.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.squeak.login_tiya.bean.BindPlatform;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITRequestLogin extends ITClientPacket {

    public String account;
    public String password;
    public String extend;
    public int platform;
    public BindPlatform bindPlatform;

    public ITRequestLogin() {

    }

    @Override
    public byte[] write() {
        ZYCommonBusinessPtlbuf.RequestLogin.Builder builder = ZYCommonBusinessPtlbuf.RequestLogin
                .newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        if (!TextUtils.isEmpty(account)) {
            builder.setAccount(account);
        }
        if (!TextUtils.isEmpty(password)) {
            builder.setPassword(password);
        }

        // Extend is always present on the message: null or empty becomes an explicit "".
        if (!TextUtils.isNullOrEmpty(extend)) {
            builder.setExtend(extend);
        } else {
            builder.setExtend("");
        }
        builder.setPlatform(platform);
        if (bindPlatform != null) {
            // A non-null bound platform is converted by its own buildBindPlatform(). A null value
            // leaves the field out.
            builder.setBindPlatform(bindPlatform.buildBindPlatform());
        }
        // The device ID is read from the AppManager singleton each time write() runs and is not
        // stored on the packet.
        builder.setSmId(AppManager.INSTANCE.getSMDeviceId());

        return builder.build().toByteArray();
    }
}
