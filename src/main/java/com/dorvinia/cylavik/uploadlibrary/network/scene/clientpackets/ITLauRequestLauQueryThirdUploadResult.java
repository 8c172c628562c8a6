/*
 * Builds the message that asks for the result of a third-party upload; the scene fills uploadId,
 * platform and hash, and write serializes them with the packet head.
 */
package com.dorvinia.cylavik.uploadlibrary.network.scene.clientpackets;

import com.cylavik.lkit.protocol.LauUpload;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;

public class ITLauRequestLauQueryThirdUploadResult extends ITClientPacket{

    public ITLauRequestLauQueryThirdUploadResult(){
    }

    public long uploadId;
    public String hash;
    public long   platform;

    @Override
    public byte[] write() {
        LauUpload.RequestLauQueryThirdUploadResult.Builder builder=LauUpload.RequestLauQueryThirdUploadResult.newBuilder();
        builder.setUploadId(uploadId);
        // A null or empty hash leaves the field unset, while uploadId and platform are always
        // written.
        if (!TextUtils.isNullOrEmpty(hash)){
            builder.setHash(hash);
        }
        builder.setPlatform(platform);
        builder.setHead(getPbHead());
        return builder.build().toByteArray();
    }
}
