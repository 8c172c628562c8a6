/*
 * Serializes one chunk of an async upload as a RequestAsyncUpload protobuf message. The upload id,
 * offset, length, flag and common head are always set; md5 and the chunk bytes are set only when
 * non-null, because generated protobuf setters reject null. write() reads the public fields when
 * it is called, so they must be filled first.
 */
package com.dorvinia.squeak.common.base.network.clientpackets;

import com.google.protobuf.ByteString;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYUploadBusinessPtlbuf;

public class ITRequestAsyncUpload extends ITClientPacket {
    public long uploadId;
    public int offset;
    public int length;
    public int flag;
    public ByteString buffer;
    public String md5;

    public byte[] write() {
        ZYUploadBusinessPtlbuf.RequestAsyncUpload.Builder builder = ZYUploadBusinessPtlbuf.RequestAsyncUpload.newBuilder();
        builder.setUploadId(uploadId);
        builder.setOffset(offset);
        builder.setLength(length);
        if (md5 != null) {
            builder.setMd5(md5);
        }
        if (buffer != null) {
            builder.setBuffer(buffer);
        }
        builder.setFlag(flag);
        builder.setHead(PbHeadHelper.getPbHead());
        return builder.build().toByteArray();
    }
}
