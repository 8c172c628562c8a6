/*
 * Publishes recorded voice posts, called news here, keyed by trend id. Each post is kept both in
 * an in-memory map and in the MyVoiceNewsDao database. Publishing runs in two stages: first
 * request upload ids and tokens for the background image and voice file and hand the files to
 * RecordVoiceNewsUploadManager, then call saveTrend once the upload listener sees the post's
 * combined progress reach 1.0f. stepId records which stage to resume, so reReleaseNews can retry a
 * post restored by getReReleaseNews. Each state change is posted as a TrendNotificationEvent on
 * EventBus, but only while the trend is still in the map.
 */
package com.dorvinia.squeak.recordbusiness.record.voicescene.manager

import android.text.TextUtils
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.FileUtils
import com.dorvinia.squeak.base.base.events.UploadRds
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus
import com.dorvinia.squeak.common.base.event.TrendNotificationEvent
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.CollectionUtils
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.dao.voiceNews.MyVoiceNewsDao
import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceNews
import com.dorvinia.squeak.recordbusiness.base.network.RecordSceneWrapperKT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Kotlin object, so the init block runs once, on first access, before any method of this object
 * can start an upload.
 */
object RecordVoiceNewsManager {

    const val TAG = "RecordVoiceNewsManager"

    /**
     * Read and written from upload listener callbacks, request callbacks and GlobalScope
     * coroutines on Dispatchers.IO. It is the only source the notify methods read from.
     */
    private val voiceNewsMap = ConcurrentHashMap<Long, MyVoiceNews>()

    init {
        // Installed here so that callbacks for uploads this object starts always find a listener.
        initUploadListener()
        registerLoginOut()
    }

    private fun initUploadListener() {
        RecordVoiceNewsUploadManager.setUploadListener(object :
            RecordVoiceNewsUploadManager.OnUploadListener {
            override fun onSucceed(trendId: Long, uploadId: Long) {
                Logz.d("RecordVoiceNewsManager onSucceed trendId : $trendId uploadId : $uploadId")
                // If the trend was removed or the cache cleared meanwhile, the callback is
                // ignored.
                voiceNewsMap[trendId]?.run {
                    setUploadProgress(uploadId, 1.0f)
                    // The save request fires only when getUploadProgress() returns exactly 1.0f
                    // after this upload is marked done. Otherwise the success only records
                    // progress and waits for the other file's callback.
                    if (getUploadProgress() == 1.0f) {
                        Logz.d("RecordVoiceNewsManager onSucceed trendId : $trendId ")
                        // Persisted before the save request, so that a failed save resumes at
                        // requestSaveTrend in reReleaseNews instead of uploading again.
                        stepId = 2
                        saveNews(this)
                        requestSaveTrend(trendId)
                    }
                }
            }

            override fun onFail(trendId: Long, uploadId: Long) {
                // Only notifies. The post stays in memory and in the database with its stepId, so
                // it can be re-released.
                noficeUploadFail(trendId)
                Logz.d("RecordVoiceNewsManager onFail trendId : $trendId uploadId : $uploadId")
            }

            override fun onProgress(trendId: Long, uploadId: Long, progress: Float) {
                voiceNewsMap[trendId]?.run {
                    setUploadProgress(uploadId, progress)
                    // Reports the post's combined progress, not the single file's progress value.
                    noficeUploading(trendId, getUploadProgress())
                    Logz.d("RecordVoiceNewsManager progress : $progress uploadId : $uploadId")
                }
            }

        })
    }


    private fun registerLoginOut() {
        try {
            // Failures while registering are swallowed, in which case logout never clears the
            // cache.
            LiveDataBus.get().with("login_out", Boolean::class.java).observeForever {
                clearCache()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Only memory is cleared. Database rows remain and come back through getReReleaseNews.
     */
    fun clearCache() {
        voiceNewsMap.clear()
        RecordVoiceNewsUploadManager.clearCache()
    }

    /**
     * 获取动态
     */
    fun getVoicesNews(trendId: Long): MyVoiceNews? {
        // Same result as voiceNewsMap[trendId]: null when the id is absent.
        return if (voiceNewsMap.containsKey(trendId)) {
            voiceNewsMap[trendId]
        } else {
            null
        }
    }

    fun getReReleaseNews(): List<MyVoiceNews?>? {

        // Loads every saved post. An id already in memory keeps its existing object, so the
        // returned list may hold different instances than the map for the same trend.
        val myVoiceNews = MyVoiceNewsDao.getInstance().myVoiceNews
        if (!CollectionUtils.isNullOrEmpty(myVoiceNews)) {
            for (news in myVoiceNews) {
                news?.let {
                    val trendId = news.trendId
                    if (!voiceNewsMap.containsKey(trendId)) {
                        voiceNewsMap[trendId] = news
                    }
                }
            }
        }
        return myVoiceNews
    }

    /*************************动态相关****************************************/

    fun releaseNews(myVoiceNews: MyVoiceNews) {
        // Posts with trendId <= 0 are dropped without any event.
        if (myVoiceNews.trendId > 0) {
            Logz.d("TAG $myVoiceNews")
            // The old copy is removed silently first. saveNews must come before noficeAdd, because
            // the notify methods post nothing for ids not in the map.
            removeNews(myVoiceNews.trendId, false)
            saveNews(myVoiceNews)
            noficeAdd(myVoiceNews.trendId)
            requestGetUploadUserTrendBgAndBottle(myVoiceNews)
        }
    }

    /**
     * DELETE followed by ADD makes listeners re-show the item. stepId 1 restarts from the
     * credential request, 2 retries only the save, and any other value just re-notifies.
     */
    fun reReleaseNews(newsId: Long) {
        voiceNewsMap[newsId]?.run {
            noficeDelete(trendId)
            noficeAdd(trendId)
            when (stepId) {
                1 -> {
                    requestGetUploadUserTrendBgAndBottle(this)
                }
                2 -> {
                    requestSaveTrend(this.trendId)
                }
                else -> {
                }
            }
        }
    }

    fun removeNews(trendId: Long, isNeedNotice: Boolean) {
        if (isNeedNotice) {
            // Must run before removeMemNews, since noficeDelete needs the map entry to build the
            // event.
            noficeDelete(trendId)
        }
        removeMemNews(trendId)
        removeDBNews(trendId)
    }

    fun removeMemNews(trendId: Long) {
        if (voiceNewsMap.containsKey(trendId)) {
            voiceNewsMap.remove(trendId)
        }
    }

    fun removeDBNews(trendId: Long) {
        MyVoiceNewsDao.getInstance().deleteMyVoiceNew(trendId)
    }

    /**
     * Null is ignored. A non-null post replaces any map entry with the same trendId and is written
     * to the database.
     */
    fun saveNews(myVoiceNews: MyVoiceNews?) {
        myVoiceNews?.run {
            voiceNewsMap[trendId] = this
            saveNewsToDB(this)
        }
    }

    fun saveNewsToDB(myVoiceNews: MyVoiceNews) {
        MyVoiceNewsDao.getInstance().saveMyVoiceNew(myVoiceNews)
    }

    //通知类
    fun noficeAdd(trendId: Long) {
        // Every notify method below posts only when the trend is in the map, and attaches the
        // map's object rather than a passed-in one.
        if (voiceNewsMap.containsKey(trendId)) {
            EventBus.getDefault()
                    .post(TrendNotificationEvent(TrendNotificationEvent.Status.ADD, voiceNewsMap[trendId]))
        }
    }

    fun noficeUploading(trendId: Long, progress: Float) {
        if (voiceNewsMap.containsKey(trendId) && voiceNewsMap.containsKey(trendId)) {
            // Posts PROGRESS with the given progress against a total of 1.0f.
            EventBus.getDefault().post(
                    TrendNotificationEvent(TrendNotificationEvent.Status.PROGRESS, voiceNewsMap[trendId], progress, 1.0f))
        }
    }

    fun noficeUploadFail(trendId: Long) {
        if (voiceNewsMap.containsKey(trendId)) {
            EventBus.getDefault().post(TrendNotificationEvent(TrendNotificationEvent.Status.FAIL, voiceNewsMap[trendId]))
        }
    }

    fun noficeUploadSuccess(trendId: Long) {
        if (voiceNewsMap.containsKey(trendId)) {
            EventBus.getDefault()
                .post(TrendNotificationEvent(TrendNotificationEvent.Status.SUCCESS, voiceNewsMap[trendId], 1.0f, 1.0f))
        }
    }

    fun noficeDelete(trendId: Long) {
        if (voiceNewsMap.containsKey(trendId)) {
            EventBus.getDefault().post(TrendNotificationEvent(TrendNotificationEvent.Status.DELETE, voiceNewsMap[trendId]))
        }
    }

    fun requestGetUploadUserTrendBgAndBottle(myVoiceNews: MyVoiceNews) {
        // Sizes come from getFileSize, which returns 0 for a missing file. The Long is narrowed to
        // Int.
        val bgSize = getFileSize(myVoiceNews.imagePath).toInt()
        val bottleSize = getFileSize(myVoiceNews.voicePath).toInt()

        // With no voice file the post is removed from memory and the database with no event, so
        // listeners are not told. A zero background size is still sent.
        if (0 == bottleSize) {
            removeNews(myVoiceNews.trendId, false)
        } else {
            commonRequest(onRequest = { RecordSceneWrapperKT.getUploadUserTrendBgAndBottle(bgSize, bottleSize, myVoiceNews.trendId) },
                    onError = {
                        noficeUploadFail(myVoiceNews.trendId)
                    },
                    onSuccess = { res ->

                        if (res!!.hasPrompt()) {
                            PromptUtil.getInstance().parsePrompt(res.prompt)
                        }

                        if (res.rcode == 0) {
                            // Runs on the IO dispatcher because saveNews writes to the database.
                            // The entry is looked up by the trendId in the response, not the
                            // captured one.
                            GlobalScope.launch(Dispatchers.IO) {
                                val bgUploadId = res.bgUploadId
                                val bottleUploadId = res.bottleUploadId
                                val trendId = res.trendId

                                Logz.d("RecordVoiceNewsManager bgUploadId $bgUploadId")

                                var news = voiceNewsMap[trendId]

                                // If the post left the map meanwhile, the granted ids and tokens
                                // are discarded.
                                news?.run {
                                    imageUploadId = bgUploadId
                                    voiceUploadId = bottleUploadId
                                    bgKey = res.bgKey
                                    bgToken = res.bgToken
                                    bottleKey = res.bottleKey
                                    bottleToken = res.bottleToken
                                    bgTimeout = res.bgTimeout
                                    bottleTimeout = res.bottleTimeout
                                    channelType = res.channelType
                                    // Saved before uploading, so the ids and tokens are stored
                                    // even if the process dies mid-upload.
                                    saveNews(this)
                                    uploadFiles(this)
                                }
                            }
                        } else {
                            // Non-zero rcode: analytics with actionType 2 and one upload-apply
                            // record per file carrying the rcode. No FAIL event is posted on this
                            // path.
                            cobusMomentResult(res.rcode, 2, voiceNewsMap[res.trendId])
                            UploadRds.getInstance().postUploadApply("MyVoiceNews.BgImageUpload", null, 0, res.rcode, "动态背景upload请求失败")
                            UploadRds.getInstance().postUploadApply("MyVoiceNews.VoiceUpload", null, 0, res.rcode, "动态音频upload请求失败")

                        }
                    }
            )
        }
    }

    /**
     * Image first, then voice. Each is skipped when its file is empty or missing.
     */
    fun uploadFiles(myVoiceNews: MyVoiceNews?) {
        uploadImageFiles(myVoiceNews)
        uploadVoiceFiles(myVoiceNews)
    }

    fun uploadImageFiles(myVoiceNews: MyVoiceNews?) {
        myVoiceNews?.run {
            val size = getFileSize(myVoiceNews.imagePath).toInt()
            if (size > 0) {
                // A null result from covert skips both the upload record and the upload.
                val recordImageUpload = RecordImageUpload.covert(this)
                Logz.d("uploadImageFiles %s", recordImageUpload)
                recordImageUpload?.run {
                    UploadRds.getInstance().postUploadApply("MyVoiceNews.BgImageUpload", recordImageUpload, 0, 0, "")
                    RecordVoiceNewsUploadManager.upload(recordImageUpload)
                }
            }
        }
    }

    fun uploadVoiceFiles(myVoiceNews: MyVoiceNews?) {
        myVoiceNews?.run {
            val size = getFileSize(myVoiceNews.voicePath).toInt()
            if (size > 0) {
                val recordVoiceUpload = RecordVoiceUpload.covert(this)
                Logz.d("uploadVoiceFiles %s", recordVoiceUpload)
                recordVoiceUpload?.run {
                    UploadRds.getInstance().postUploadApply("MyVoiceNews.VoiceUpload", recordVoiceUpload, 0, 0, "")
                    RecordVoiceNewsUploadManager.upload(recordVoiceUpload)
                }
            }
        }
    }

    fun requestSaveTrend(trendId: Long) {
        // Network errors post FAIL. A non-zero rcode only shows any prompt, and the post stays at
        // stepId 2.
        commonRequest(onRequest = { RecordSceneWrapperKT.saveTrend(trendId) },
                onError = {
                    noficeUploadFail(trendId)
                },
                onSuccess = { res ->
                    if (res!!.hasPrompt()) {
                        PromptUtil.getInstance().parsePrompt(res.prompt)
                    }

                    if (res.rcode == 0 && voiceNewsMap.containsKey(trendId)) {
                        Logz.d("$TAG $trendId 保存完成")
                        noficeUploadSuccess(trendId)
                        // actionType 0 marks the completed save, errType 0 the success.
                        cobusMomentResult(0, 0, voiceNewsMap[trendId])
                        GlobalScope.launch(Dispatchers.IO) {
                            // delNewsFiles must run before removeNews, because it reads the file
                            // paths from the map entry that removeNews deletes.
                            delNewsFiles(trendId)
                            removeNews(trendId, false)
                        }
                    }
                })
    }

    fun delNewsFiles(trendId: Long) {
        // Does nothing once the post is gone from the map. Each path is deleted only if non-empty.
        val news = getVoicesNews(trendId)
        news?.run {
            if (!TextUtils.isEmpty(news.imagePath)) {
                FileUtils.deleteFile(news.imagePath)
            }
            if (!TextUtils.isEmpty(news.voicePath)) {
                FileUtils.deleteFile(news.voicePath)
            }
        }
    }

    fun getFileSize(filePath: String?): Long {
        // Returns 0 for a null or empty path or a missing file. Callers treat 0 as no file to
        // upload.
        if (!TextUtils.isEmpty(filePath)) {
            val file = File(filePath)
            if (file.exists()) {
                return file.length()
            }
        }
        return 0
    }


    fun cobusMomentResult(errType: Int, actionType: Int, myVoiceNews: MyVoiceNews?) {
        if (myVoiceNews != null) {
            // Only errType 0 is logged as "successful", any other value as "failed". A null post
            // logs nothing. In this object, actionType is 0 after a save and 2 after a rejected
            // credential request.
            if (errType == 0) {
                ZYUmsAgentUtil.onEvent("EVENT_MOMENT_POSTBTN_RESULT",
                        "momentId", myVoiceNews.trendId,
                        "momentType", "soundrecord", "titleName", myVoiceNews.newsContent,
                        "voiceDuration", myVoiceNews.voiceTime,
                        "actionType", actionType,
                        "errorType", errType,
                        "channelType", myVoiceNews.channelType,
                        "result", "successful")
            } else {
                ZYUmsAgentUtil.onEvent("EVENT_MOMENT_POSTBTN_RESULT",
                        "momentId", myVoiceNews.trendId,
                        "momentType", "soundrecord", "titleName", myVoiceNews.newsContent, "channelType", myVoiceNews.channelType,
                        "voiceDuration", myVoiceNews.voiceTime,
                        "actionType", actionType,
                        "errorType", errType,
                        "result", "failed")
            }
        }
    }
}
