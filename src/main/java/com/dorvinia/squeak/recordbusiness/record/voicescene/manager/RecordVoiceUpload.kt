/*
 * Builds a voice upload request for the upload library from a saved MyVoiceNews record, pairing
 * the recording file with the news ids, scene data, duration and the bottle upload credentials.
 * covert works like RecordImageUpload.covert, but it reads the voice path, upload id, timeout, key
 * and token, and it sets mediaType to 1 where the image version sets 0. The manager uses duration,
 * sceneType, expireHour and soundMagicModelType from it in its analytics.
 */
package com.dorvinia.squeak.recordbusiness.record.voicescene.manager

import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload
import com.dorvinia.squeak.common.base.manager.UploadChannelType
import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceNews
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.recordbusiness.record.sound.magic.SoundMagicModel
import java.io.File

class RecordVoiceUpload: BaseUpload() {
    var duration: Long = 0
    var sceneType: Int = 0
    var templateId: Long = 0
    var source = ""
    var trendId: Long = 0
    var expireHour = 0
    var soundMagicModelType: String = SoundMagicModel.DEFAULT.reportType
    var newsContent = ""

    companion object {

        fun covert(myVoiceNews: MyVoiceNews): RecordVoiceUpload? {
            val voiceFile = File(myVoiceNews.voicePath)
            // Returns null when the recording file is missing, so no upload is built for that
            // record.
            return if (voiceFile.exists()) {
                RecordVoiceUpload().also { absUpload ->
                    if (ZySessionDbHelper.getSession().hasSession()) {
                        absUpload.jockey = ZySessionDbHelper.getSession().sessionUid
                    }
                    absUpload.uploadId = myVoiceNews.voiceUploadId
                    absUpload.sceneType = myVoiceNews.sceneType
                    absUpload.templateId = myVoiceNews.templateId
                    absUpload.source = myVoiceNews.source
                    // Gives whole seconds from the file's millisecond timestamp, e.g. 5,000 ms
                    // becomes 5.
                    absUpload.createTime = (voiceFile.lastModified() / 1000).toInt()
                    absUpload.trendId = myVoiceNews.trendId
                    absUpload.duration = myVoiceNews.voiceTime
                    absUpload.uploadPath = myVoiceNews.voicePath
                    // toInt keeps the low 32 bits, so size equals the file length only for files
                    // below 2^31 bytes.
                    absUpload.size = voiceFile.length().toInt()
                    absUpload.expireHour = myVoiceNews.expireHour
                    absUpload.type = 0
                    absUpload.mediaType = 1
                    // Absolute deadline in epoch milliseconds: bottleTimeout seconds times 1000,
                    // e.g. 300 adds 300,000 ms to the current time.
                    absUpload.timeout = System.currentTimeMillis() + myVoiceNews.bottleTimeout * 1000L
                    absUpload.key = myVoiceNews.bottleKey
                    absUpload.token = myVoiceNews.bottleToken
                    absUpload.soundMagicModelType = myVoiceNews.soundMagicModelType
                    absUpload.newsContent = myVoiceNews.newsContent
                    // platform 1 = LIZHI channel, 2 = any other channel
                    absUpload.platform = if (myVoiceNews.channelType == UploadChannelType.LIZHI.channelType) {
                        1L
                    } else {
                        2L
                    }
                }
            } else {
                null
            }
        }
    }
}
