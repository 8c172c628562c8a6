/*
 * Holds one voice post on its way to being published. The @Column fields persist its text, local
 * voice and image paths, upload ids and publishing step. The unannotated fields hold upload
 * progress and other values. Progress reported per upload id goes through setUploadProgress into
 * imageProgress or videoProgress, and getUploadProgress blends the two into one figure. The
 * companion constants name the columns and the three publishing steps.
 */
package com.dorvinia.squeak.common.base.utils.database.db

import android.text.TextUtils
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Column
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.PrimaryKey
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Table
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.enums.AssignType

@Table("MyVoiceNews")
class MyVoiceNews {

    companion object {
        /**
         * Values for stepId; each is one stage of the sequence described on that field.
         */
        const val STEP_NEWS_ID = 1
        const val STEP_UPLOADED_RES = 2
        const val STEP_UPLOADED_COMPLETE = 3

        const val ID = "id"
        const val USER_ID = "userId"
        const val NEWS_CONTENT = "NEWS_CONTENT"
        const val VOICE_PATH = "VOICE_PATH"
        const val IMAGE_PATH = "IMAGE_PATH"
        const val IMAGE_URL = "IMAGE_URL"
        const val EXTRA = "EXTRA"
        const val VOICE_UPLOAD_ID = "VOICE_UPLOAD_ID"
        const val IMAGE_UPLOAD_ID = "IMAGE_UPLOAD_ID"
        const val LAST_MODIFY = "LAST_MODIFY"
        const val STEP_ID = "STEP_ID"
        const val VOICE_TIME = "VOICE_TIME"//时间长度
        const val EXPIRE_HOUR = "EXPIRE_HOUR"//过期时间(小时)
        const val SOUND_MAGIC_MODEL_TYPE = "SOUND_MAGIC_MODEL_TYPE"//声音变声模型
        const val SOURCE = "SOURCE"//数据来源
        const val SCENE_TYPE = "SCENE_TYPE"//场景类型
        const val TEMPLATE_ID = "TEMPLATE_ID"//模板Id
        const val TREND_ID = "TREND_ID"//trendId
    }

    // key:MyVoiceNews.ID
    @Column(ID)
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    var id: Long = 0

    @Column(TREND_ID)
    var trendId: Long = 0
    @Column(USER_ID)
    var userId: Long = 0
    //配图心情内容
    @Column(NEWS_CONTENT)
    var newsContent: String = ""
    //音频路径
    @Column(VOICE_PATH)
    var voicePath = ""
    //图片路径
    @Column(IMAGE_PATH)
    var imagePath = ""
    //图片网络地址
    @Column(IMAGE_URL)
    var imageUrl: String = ""
    //扩展字段备用
    @Column(EXTRA)
    var extra: String = ""

    //音频上传id
    @Column(VOICE_UPLOAD_ID)
    var voiceUploadId: Long = 0
    //图片上传id
    @Column(IMAGE_UPLOAD_ID)
    var imageUploadId: Long = 0
    //最后修改时间
    @Column(LAST_MODIFY)
    var lastModify: Long = 0
    //发布数据所在的步骤 1. 只有配图和心情 2.配图和声音文件已上传 3.上传完成
    @Column(STEP_ID)
    var stepId: Int = 0
    //声音时长
    @Column(VOICE_TIME)
    var voiceTime: Long = 0

    //过期时间
    @Column(EXPIRE_HOUR)
    var expireHour: Int = 0

    //声音变声模型id
    @Column(SOUND_MAGIC_MODEL_TYPE)
    var soundMagicModelType: String = ""

    //音频上传的来源
    @Column(SOURCE)
    var source: String = ""

    //场景类型
    @Column(SCENE_TYPE)
    var sceneType = 0
    //模板id
    @Column(TEMPLATE_ID)
    var templateId: Long = 0

    var imageProgress: Float = 0f

    var videoProgress: Float = 0f

//        1. image 50%
//        2. audio 50%
    fun getUploadProgress(): Float {
        // With no image path the voice progress alone is returned; otherwise each counts half,
        // e.g. image 0.8 and voice 0.4 give 0.4 + 0.2 = 0.6.
        return if (TextUtils.isEmpty(imagePath)) {
            videoProgress
        } else imageProgress * 0.5f + videoProgress * 0.5f

    }


    fun setUploadProgress(uploadId: Long, progress: Float) {
        // The image id is checked first, so if both upload ids are equal (for example both still
        // 0) the value goes to imageProgress; an id matching neither is ignored.
        if (uploadId == imageUploadId) {
            this.imageProgress = progress
        } else if (uploadId == voiceUploadId) {
            this.videoProgress = progress
        }
    }

    var bgKey = ""
    var bgToken = ""
    var bottleKey = ""
    var bottleToken = ""
    var bgTimeout: Long = 0
    var bottleTimeout: Long = 0
    var channelType = 0//频道类型

    override fun toString(): String {
        // Lists column and non-column fields alike, in declaration order.
        return "MyVoiceNews(id=$id, trendId=$trendId, userId=$userId, newsContent='$newsContent', voicePath='$voicePath', imagePath='$imagePath', imageUrl='$imageUrl', extra='$extra', voiceUploadId=$voiceUploadId, imageUploadId=$imageUploadId, lastModify=$lastModify, stepId=$stepId, voiceTime=$voiceTime, expireHour=$expireHour, soundMagicModelType='$soundMagicModelType', source='$source', sceneType=$sceneType, templateId=$templateId, imageProgress=$imageProgress, videoProgress=$videoProgress, bgKey='$bgKey', bgToken='$bgToken', bottleKey='$bottleKey', bottleToken='$bottleToken', bgTimeout=$bgTimeout, bottleTimeout=$bottleTimeout, channelType=$channelType)"
    }
}
