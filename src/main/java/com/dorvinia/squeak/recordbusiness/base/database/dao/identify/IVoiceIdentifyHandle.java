package com.dorvinia.squeak.recordbusiness.base.database.dao.identify;

import com.dorvinia.squeak.recordbusiness.base.database.db.VoiceIdentify;

/**
 * The stored voice-identification uploads (table "voice_indentify"): insert, look up by upload id,
 * and update the upload state.
 */
public interface IVoiceIdentifyHandle {

    long insertNewUploadVoice(VoiceIdentify voiceIndentify);

    VoiceIdentify queryVoiceIdentify(long uploadId);

    void updateVoiceUploadState(VoiceIdentify voiceIndentify);
}
