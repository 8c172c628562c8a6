/*
 * Maps an upload record to the voice_indentify table and forwards its three persistence calls to
 * the VoiceIdentifyDao singleton.
 */
package com.dorvinia.squeak.recordbusiness.base.database.db;

import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Table;
import com.dorvinia.squeak.recordbusiness.base.database.dao.identify.IVoiceIdentifyHandle;
import com.dorvinia.squeak.recordbusiness.base.database.dao.identify.VoiceIdentifyDao;

@Table("voice_indentify")
public class VoiceIdentify extends BaseUpload implements IVoiceIdentifyHandle {
    @Override
    public long insertNewUploadVoice(VoiceIdentify voiceIndentify) {
        return VoiceIdentifyDao.getInstance().insertNewUploadVoice(voiceIndentify);
    }

    @Override
    public VoiceIdentify queryVoiceIdentify(long uploadId) {
        return VoiceIdentifyDao.getInstance().queryVoiceIdentify(uploadId);
    }

    @Override
    public void updateVoiceUploadState(VoiceIdentify voiceIndentify) {
        VoiceIdentifyDao.getInstance().updateVoiceUploadState(voiceIndentify);
    }
}
