/*
 * Serializes a portrait-upload request that carries only the shared header and the size the caller
 * set.
 */
package com.dorvinia.squeak.login_tiya.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITRequestUploadUserPortrait extends ITClientPacket {

    public int size;

    public ITRequestUploadUserPortrait() {

    }

    @Override
    public byte[] write() {
        ZYUserBusinessPtlbuf.RequestUploadUserPortrait.Builder builder = ZYUserBusinessPtlbuf.RequestUploadUserPortrait
                .newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // Size is sent unchecked, so 0 or a negative value goes out exactly as given.
        builder.setSize(size);
        return builder.build().toByteArray();
    }
}
