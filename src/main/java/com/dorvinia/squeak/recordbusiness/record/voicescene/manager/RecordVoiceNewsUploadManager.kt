/*
 * Tracks voice and image uploads from the moment they are handed to LzUploadManager until they
 * succeed or fail, and relays their progress to a single listener. upload stores each request in a
 * map keyed by uploadId and queues it. Upload state events reach onUploadEvent over EventBus on
 * the main thread and are matched against that map. For a matched upload, the handler sends
 * analytics, notifies mListener, and removes the entry once the upload succeeds or fails. Events
 * for uploads that are not in the map, including those dropped by clearCache, are ignored. A
 * listener must therefore be set before upload is called if every callback is to be seen.
 */
package com.dorvinia.squeak.recordbusiness.record.voicescene.manager

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils
import com.dorvinia.cylavik.uploadlibrary.LzUploadManager
import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload
import com.dorvinia.squeak.common.base.manager.UploadChannelType
import com.dorvinia.squeak.common.base.manager.UploadInitManager
import com.dorvinia.squeak.common.base.manager.UploadState
import com.dorvinia.squeak.common.base.manager.UploadStateEvent
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.recordbusiness.base.network.RecordSceneWrapper
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.ConcurrentHashMap

object RecordVoiceNewsUploadManager {

    /**
     * ConcurrentHashMap lets upload add entries from any thread while the main-thread handler
     * iterates and removes entries, without ConcurrentModificationException.
     */
    private val absUploadMap = ConcurrentHashMap<Long, BaseUpload>()

    /**
     * Only one listener is held; setting a new one replaces the old, and null silences all
     * callbacks.
     */
    var mListener: OnUploadListener? = null

    val TAG = "RecordVoiceNewsUploadManager"

    interface OnUploadListener {
        fun onSucceed(trendId: Long, uploadId: Long)
        fun onFail(trendId: Long, uploadId: Long)
        fun onProgress(trendId: Long, uploadId: Long, progress: Float)
    }

    init {
        // Registration happens the first time the object is touched, so events posted before any
        // access to RecordVoiceNewsUploadManager are not received.
        EventBus.getDefault().register(this)
    }

    /**
     * Sends a server request carrying the scene type and a fixed 1 without waiting for it; either
     * outcome only shows a debug toast, and nothing is retried.
     */
    private fun reportUploadFail(sceneType: Int) {
        RecordSceneWrapper.getInstance()
            .sendITRequestUploadFailCallbackScene(
                sceneType,
                1
            )
            .asObservable()
            .subscribe(object :
                SceneObserver<SceneResult<ZYSoundcardBusinessPtlbuf.ResponseUploadFailCallback>>() {
                override fun onFailed(e: BaseSceneWrapper.SceneException) {
                    super.onFailed(e)
                    DebugUtil.toast("$TAG：无法上报上传声音瓶异常")
                }

                override fun onSucceed(
                    responseUploadFailCallbackSceneResult: SceneResult<ZYSoundcardBusinessPtlbuf.ResponseUploadFailCallback>?
                ) {
                    DebugUtil.toast("$TAG：上报上传声音瓶异常")
                }
            })
    }

    fun clearCache() {
        // Only the map is cleared; there is no call to the upload library, so running uploads
        // continue, but their later events no longer reach the listener.
        absUploadMap.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadEvent(uploadStateEvent: UploadStateEvent) {
        val upload = uploadStateEvent.upload
        var mBaseUpload: BaseUpload? = null
        var contain = false
        // The scan uses isSameUpload rather than a key lookup, so matching depends on the event's
        // comparison; if several entries match, the last one visited wins.
        for (entry in absUploadMap) {
            if (uploadStateEvent.isSameUpload(entry.value)) {
                mBaseUpload = entry.value
                contain = true
            }
        }
        if (!contain || mBaseUpload == null) {
            return
        }
        when (uploadStateEvent.uploadState) {
            UploadState.ONFAILED -> {
                Logz.e("onFailed")
                // A failure event without an upload object returns here, before the listener is
                // called, and leaves the entry in the map.
                upload ?: return
                Logz.d("$TAG：上传失败 $upload")
                // The cast assumes ONFAILED events carry OnFailed content; any other content
                // throws ClassCastException.
                val onFailed = uploadStateEvent.uploadStateContent as UploadStateEvent.OnFailed
                var trendId: Long = 0
                var uploadId: Long = 0
                // An entry of any other type leaves both ids at 0, so the listener receives 0, 0
                // and the removal below uses key 0.
                when (mBaseUpload) {
                    is RecordVoiceUpload -> {
                        trendId = mBaseUpload.trendId
                        uploadId = mBaseUpload.uploadId
                        // Only voice failures are reported to the server; image failures produce
                        // analytics alone.
                        reportUploadFail(mBaseUpload.sceneType)
                        val networkType = ConnectivityUtils.getCurrentNetworkType()
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_RECORD_SOUNDBOTTLE_COMPLETE_RESULT",
                            "scene",
                            mBaseUpload.sceneType,
                            "source",
                            mBaseUpload.source,
                            "duration",
                            mBaseUpload.duration,
                            "result",
                            "0",
                            "errorType",
                            onFailed.msg,
                            "channelType",
                            if (mBaseUpload.platform == 1L) {
                                UploadChannelType.LIZHI.channelType
                            } else {
                                UploadChannelType.QINIU.channelType
                            },
                            "type",
                            mBaseUpload.soundMagicModelType,
                            "templateNumber",
                            mBaseUpload.templateId,
                            "uploadId",
                            uploadId,
                            "netType",
                            networkType
                        )

                        ZYUmsAgentUtil.onEvent(
                                "EVENT_MOMENT_POSTBTN_RESULT",
                                "momentId", trendId,
                                "momentType", "soundrecord",
                                "titleName", mBaseUpload.newsContent,
                                "voiceDuration", mBaseUpload.duration,
                                "channelType", if (mBaseUpload.platform == 1L) {
                                    UploadChannelType.LIZHI.channelType
                                } else {
                                    UploadChannelType.QINIU.channelType
                                },
                                "actionType", 3,
                                "result", "failed",
                                "errorType", onFailed.msg
                        )
                    }
                    is RecordImageUpload -> {
                        trendId = mBaseUpload.trendId
                        uploadId = mBaseUpload.uploadId
                        ZYUmsAgentUtil.onEvent(
                                "EVENT_MOMENT_POSTBTN_RESULT",
                                "momentId", trendId,
                                "momentType", "soundrecord",
                                "titleName", mBaseUpload.newsContent,
                                "voiceDuration", 0,
                                "actionType", 3,
                                "channelType", if (mBaseUpload.platform == 1L) {
                                    UploadChannelType.LIZHI.channelType
                                } else {
                                    UploadChannelType.QINIU.channelType
                                },
                                "result", "failed",
                                "errorType", onFailed.msg
                        )
                    }
                }
                mListener?.onFail(trendId, uploadId)
                // The entry is removed by the upload's own uploadId, which matches the key that
                // upload used.
                absUploadMap.remove(uploadId)
            }
            UploadState.ONSUCCESS -> {
                Logz.e("onSuccess")
                // As on failure, a success event without an upload object skips the listener and
                // keeps the entry in the map.
                upload ?: return
                Logz.d("$TAG：上传成功 $upload")
                var trendId: Long = 0
                var uploadId: Long = 0
                when (mBaseUpload) {
                    is RecordVoiceUpload -> {
                        trendId = mBaseUpload.trendId
                        uploadId = mBaseUpload.uploadId
                        val networkType = ConnectivityUtils.getCurrentNetworkType()
                        // The result field is "1" here and "0" on failure; isTimedDestruction is 1
                        // for any positive expireHour, e.g. 24 gives 1 and 0 gives 0.
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_RECORD_SOUNDBOTTLE_COMPLETE_RESULT",
                            "scene",
                            mBaseUpload.sceneType,
                            "source",
                            mBaseUpload.source,
                            "duration",
                            mBaseUpload.duration,
                            "errorType",
                            "",
                            "uploadId",
                            uploadId,
                            "result",
                            "1",
                            "channelType",
                            if (mBaseUpload.platform == 1L) {
                                UploadChannelType.LIZHI.channelType
                            } else {
                                UploadChannelType.QINIU.channelType
                            },
                            "type",
                            mBaseUpload.soundMagicModelType,
                            "templateNumber",
                            mBaseUpload.templateId,
                            "isTimedDestruction",
                            if (mBaseUpload.expireHour > 0) {
                                1
                            } else {
                                0
                            },
                            "netType",
                            networkType
                        )
                    }
                    is RecordImageUpload -> {
                        // An image success sends no analytics; it only supplies the ids for the
                        // listener.
                        trendId = mBaseUpload.trendId
                        uploadId = mBaseUpload.uploadId
                    }
                }
                mListener?.onSucceed(trendId, uploadId)
                absUploadMap.remove(uploadId)
            }
            // Progress events keep the entry in the map, and unlike the other states they are
            // handled even when the event carries no upload object.
            UploadState.ONPROGRESS -> {
                var trendId: Long = 0
                var uploadId: Long = 0
                when (mBaseUpload) {
                    is RecordVoiceUpload -> {
                        trendId = mBaseUpload.trendId
                        uploadId = mBaseUpload.uploadId
                    }
                    is RecordImageUpload -> {
                        trendId = mBaseUpload.trendId
                        uploadId = mBaseUpload.uploadId
                    }
                }
                // The cast runs before the listener check, so content that is not OnProgress
                // throws even when no listener is set.
                val onProgress = uploadStateEvent.uploadStateContent as UploadStateEvent.OnProgress
                mListener ?: return
                mListener?.onProgress(trendId, uploadId, onProgress.progress)
            }
            else -> {
            }
        }
    }

    fun setUploadListener(listener: OnUploadListener?) {
        mListener = listener
    }

    /**
     * Queues an upload for tracking and sending; an earlier entry with the same uploadId is
     * replaced in the map.
     */
    fun upload(absUpload: BaseUpload) {
        // The entry is stored before the request is queued, so events fired as soon as the library
        // starts the upload can already be matched.
        absUploadMap[absUpload.uploadId] = absUpload
        UploadInitManager.init()
        Logz.d("Upload>>>>>>>  %s", absUpload)
        LzUploadManager.getInstance().add(absUpload, false, false, false)
    }
}
