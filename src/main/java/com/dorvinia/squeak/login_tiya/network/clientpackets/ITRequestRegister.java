/*
 * Serializes a registration request. write() adds the shared header and always sends platform. It
 * copies account, password, extraText and secretText each only when non-empty, and adds the bound
 * platform only when one is set.
 */
package com.dorvinia.squeak.login_tiya.network.clientpackets;

import android.text.TextUtils;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.squeak.login_tiya.bean.BindPlatform;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

public class ITRequestRegister extends ITClientPacket {
    public String account;
    public String password;
    public int platform;
    public BindPlatform bindPlatform;
    public String extraText;
    public String secretText;


    public ITRequestRegister() {

    }

    @Override
    public byte[] write() {
        ZYCommonBusinessPtlbuf.RequestRegister.Builder builder = ZYCommonBusinessPtlbuf.RequestRegister
                .newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());

        // android.text.TextUtils.isEmpty treats null and "" alike, so either one leaves the field
        // unset.
        if (!TextUtils.isEmpty(account)) {
            builder.setAccount(account);
        }
        if (!TextUtils.isEmpty(password)) {
            builder.setPassword(password);
        }
        // Platform is sent even at its default 0.
        builder.setPlatform(platform);
        // A null bindPlatform omits the field. Otherwise it is converted through
        // buildBindPlatform().
        if (bindPlatform != null) {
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
