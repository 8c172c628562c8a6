/*
 * Builds an image upload request for the upload library from a saved MyVoiceNews record, pairing
 * the news ids, scene data and image credentials with the fields BaseUpload defines. covert checks
 * that the image file exists, then copies the record's values and the file's size and timestamp
 * into a new instance. RecordVoiceNewsUploadManager later reads trendId, newsContent and platform
 * from it when it reports the upload's outcome.
 */
package com.dorvinia.squeak.recordbusiness.record.voicescene.manager

import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload
import com.dorvinia.squeak.common.base.manager.UploadChannelType
import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceNews
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.recordbusiness.record.sound.magic.SoundMagicModel
import java.io.File

class RecordImageUpload: BaseUpload() {
    var trendId: Long = 0
    var source = ""
    var templateId: Long = 0
    var sceneType: Int = 0
    var expireHour = 0
    var soundMagicModelType: String = SoundMagicModel.DEFAULT.reportType
    var newsContent = ""

    companion object {

        fun covert(myVoiceNews: MyVoiceNews): RecordImageUpload? {
            val imageFile = File(myVoiceNews.imagePath)
            // A missing image file yields null and no object, so callers must check the result
            // before passing it to the upload manager.
            return if (imageFile.exists()) {

                RecordImageUpload().also { absUpload ->
                    if (ZySessionDbHelper.getSession().hasSession()) {
                        // Without a session, jockey keeps whatever value BaseUpload gives it.
                        absUpload.jockey = ZySessionDbHelper.getSession().sessionUid
                    }
                    // The manager keys its tracking map by uploadId, so this id must differ from
                    // the record's voiceUploadId or one entry replaces the other.
                    absUpload.uploadId = myVoiceNews.imageUploadId
                    absUpload.sceneType = myVoiceNews.sceneType
                    absUpload.templateId = myVoiceNews.templateId
                    absUpload.source = myVoiceNews.source
                    // lastModified is in milliseconds, so dividing by 1000 gives whole seconds,
                    // e.g. 5,000 ms becomes 5.
                    absUpload.createTime = (imageFile.lastModified() / 1000).toInt()
                    absUpload.trendId = myVoiceNews.trendId
                    absUpload.uploadPath = myVoiceNews.imagePath
                    absUpload.size = imageFile.length().toInt()
                    absUpload.expireHour = myVoiceNews.expireHour
                    absUpload.type = 0
                    absUpload.mediaType = 0
                    // platform 1 = LIZHI channel, 2 = any other channel
                    absUpload.platform = if (myVoiceNews.channelType == UploadChannelType.LIZHI.channelType) {
                        1L
                    } else {
                        2L
                    }
                    // Stored as an absolute deadline in epoch milliseconds: bgTimeout counts
                    // seconds, so a value of 600 gives now plus 600,000 ms, and the Long literal
                    // keeps the product in Long arithmetic.
                    absUpload.timeout = System.currentTimeMillis() + myVoiceNews.bgTimeout * 1000L
                    absUpload.key = myVoiceNews.bgKey
                    absUpload.token = myVoiceNews.bgToken
                    absUpload.soundMagicModelType = myVoiceNews.soundMagicModelType
                    absUpload.newsContent = myVoiceNews.newsContent
                }
            } else {
                null
            }
        }
    }
}
