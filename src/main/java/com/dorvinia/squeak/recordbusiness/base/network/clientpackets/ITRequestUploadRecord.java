/*
 * Turns an upload-record request into protobuf bytes from the public size and templateId fields,
 * adding the current header, an analysis target type of 0 and a support type of 1.
 */
package com.dorvinia.squeak.recordbusiness.base.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf;

public class ITRequestUploadRecord extends ITClientPacket {

    /**
     * 文件大小
     */
    public int size;
    public long templateId;

    /**
     * Reads the fields when called, so they must be set first, and unset ones are sent as 0.
     */
    @Override
    public byte[] write() {
        ZYSoundcardBusinessPtlbuf.RequestUploadRecord.Builder builder = ZYSoundcardBusinessPtlbuf.RequestUploadRecord.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        builder.setSize(size);
        builder.setTemplateId(templateId);
        builder.setAnalysisTargetType(0);
        builder.setSupportType(1);
        return builder.build().toByteArray();
    }
}
