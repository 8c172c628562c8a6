package com.dorvinia.squeak.common.base.network.clientpackets;

import com.dorvinia.cylavik.network.PBHelper;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.protocol.LZUserCommonPtlbuf;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;

/**
 * Resource request (the DNS and CDN DNS data, see ITResourceScene). The resource message is the
 * common one of LZUserCommonPtlbuf, so it carries that protocol's head; an empty id is left unset.
 */
public class ITRequestResource extends ITClientPacket {
    public String id;

    @Override
    public byte[] write() {
        LZUserCommonPtlbuf.RequestResource.Builder builder = LZUserCommonPtlbuf.RequestResource.newBuilder();
        builder.setHead(PBHelper.getPbHead());
        if (!TextUtils.isNullOrEmpty(id)) builder.setId(id);
        return builder.build().toByteArray();
    }
}
