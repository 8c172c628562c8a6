package com.dorvinia.squeak.common.base.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

/**
 * App config request: the package name and the config id that the client holds. An empty package
 * name is left unset.
 */
public class ITRequestAppConfig extends ITClientPacket {
    public String pkg;
    public long configId;

    @Override
    public byte[] write() {
        ZYCommonBusinessPtlbuf.RequestAppConfig.Builder builder = ZYCommonBusinessPtlbuf.RequestAppConfig.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        if (!TextUtils.isNullOrEmpty(pkg)) builder.setPkg(pkg);
        builder.setConfigId(configId);
        return builder.build().toByteArray();
    }
}
