/*
 * Serializes one upload request into a RequestLauAsyncUpload protobuf message, copying the public
 * fields together with the packet head from getPbHead.
 */
package com.dorvinia.cylavik.uploadlibrary.network.scene.clientpackets;

import com.google.protobuf.ByteString;
import com.cylavik.lkit.protocol.LauUpload;
import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;

public class ITLauRequestAsyncUpload extends ITClientPacket {

    public long uploadId;//上传ID
    public int offset;//续传的位置
    public int length;//上传的长度（一般为分块的大小）
    public String md5;//整个文件的md5
    public ByteString buffer;//真正上传的数据（为null则只返回上传状态）
    public int size;//整个文件的大小（不随请求发送，供上报使用）
    public int flag;//zip压缩标记（如果shell客户端做了整文件压缩，需设置对应的值表示如何解压）

    @Override
    public byte[] write() {
        LauUpload.RequestLauAsyncUpload.Builder builder = LauUpload.RequestLauAsyncUpload.newBuilder();
        builder.setUploadId(uploadId);
        builder.setOffset(offset);
        builder.setLength(length);
        // md5 and buffer are set only when non-null, because protobuf builder setters throw
        // NullPointerException on null; a null buffer leaves that field absent.
        if (md5 != null) {
            builder.setMd5(md5);
        }
        if (buffer != null) {
            builder.setBuffer(buffer);
        }
        builder.setFlag(flag);
        builder.setHead(getPbHead());
        return builder.build().toByteArray();
    }
}
