/*
 * Receives OkDownload callbacks for cache downloads and either finishes or retries them. Each
 * task's tag, as a string, is the key into the shared map of CacheFileTask entries. On completion
 * the temp file is renamed to its final name, registered with the cache data manager, and the
 * pending download record is removed. Tasks that end with an ERROR cause are enqueued again on
 * this same listener while their retry tag stays above 1. All callbacks other than taskEnd and
 * taskStart are empty.
 */
package com.dorvinia.cylavik.sdk.webview.cache.download

import android.content.Context
import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.zentezo.component.basetool.network.ConnectivityUtils
import com.dorvinia.cylavik.sdk.webview.cache.H5CacheManager
import com.dorvinia.cylavik.sdk.webview.cache.request.ResponseCacheInfoBean
import com.dorvinia.cylavik.sdk.webview.cache.utils.WebViewThreadExecutor
import com.dorvinia.cylavik.sdk.webview.utils.LogUtils

/**
 * The map is only read here, never changed; its keys must match task.tag.toString() for a finished
 * task to be found.
 */
class DownloadListenerImpl(
    private val context: Context,
    private val cacheFileTaskSet: HashMap<String, CacheFileTask>
) : DownloadListener {

    // 在单线程中从下载记录中移除该资源
    private fun removeDownloadRecord(cacheResource: ResponseCacheInfoBean.CacheResource) {
        // Does nothing when cacheDataManager is null; otherwise the removal is posted to
        // singleThreadExecutor instead of running on the download callback thread.
        H5CacheManager.cacheDataManager?.let { cacheDataManager ->
            WebViewThreadExecutor.singleThreadExecutor.execute {
                cacheDataManager.removeDownloadedResourceRecord(cacheResource)
            }
        }
    }

    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
        if (StatusUtil.isCompleted(task)) {
            LogUtils.logD("LZRushWeb", "${Thread.currentThread().name} download taskCompleted=${task.tag}")

            // A tag with no map entry ends here without touching any file.
            val cacheFileTask = cacheFileTaskSet[task.tag.toString()] ?: return

            val tempFile = cacheFileTask.tempFile
            try {
                // The entry is added and the record removed only when rename returns true; a
                // failed rename leaves the temp file and the download record as they were.
                if (tempFile.renameTo(cacheFileTask.finalFile)) {
                    H5CacheManager.cacheDataManager?.add(
                        url = cacheFileTask.url,
                        localFilePath = cacheFileTask.finalFile.path,
                        priority = cacheFileTask.priority
                    )

                    LogUtils.logD("LZRushWeb", "download renameSuccess=${cacheFileTask.finalFile.path}")

                    removeDownloadRecord(cacheFileTask.toCacheResource())
                }
            } catch (e: Exception) {
                LogUtils.logE("LZRushWeb", e)
            }
        } else {
            LogUtils.logE("LZRushWeb", "download failed taskEnd=${task.tag} cause=${cause.name} realCause=${realCause?.message}")
            // Causes other than ERROR are only logged.
            if (cause == EndCause.ERROR) {
                val retryCount = task.getTag(10) as? Int
                val hasNetFailCnt = task.getTag(11) as? Int
                LogUtils.logE("LZRushWeb", "download failed retryCnt = $retryCount hasNetFailTimes = $hasNetFailCnt")
                // Retry while tag 10 is above 1: e.g. 3 becomes 2 and the task is enqueued again
                // with this listener. Tag 11 drops only when the device is connected, counting
                // from 3 if unset, so it reads 2 after the first online failure.
                if (null != retryCount && retryCount > 1) {
                    // 重试次数每次扣减，连网时才扣减网络失败次数
                    task.apply {
                        addTag(10, retryCount - 1)
                        if (ConnectivityUtils.isConnect(context)) {
                            addTag(11, (hasNetFailCnt ?: 3) - 1)
                        }
                        this.enqueue(this@DownloadListenerImpl)
                    }
                    LogUtils.logE("LZRushWeb", "download retry, count = ${retryCount - 1}")
                } else if (null != retryCount && retryCount <= 1 && hasNetFailCnt == retryCount) {
                    cacheFileTaskSet[task.tag.toString()]?.let {
                        removeDownloadRecord(it.toCacheResource())

                        LogUtils.logI("LZRushWeb", "download failed, remove download set ${it.url}")
                    }
                }
            }
        }
    }

    override fun taskStart(task: DownloadTask) {
        LogUtils.logD("LZRushWeb", "download taskStart=${task.tag}")
    }

    override fun connectTrialStart(task: DownloadTask, requestHeaderFields: MutableMap<String, MutableList<String>>) {
    }

    override fun connectTrialEnd(
        task: DownloadTask,
        responseCode: Int,
        responseHeaderFields: MutableMap<String, MutableList<String>>
    ) {
    }

    override fun downloadFromBeginning(task: DownloadTask, info: BreakpointInfo, cause: ResumeFailedCause) {
    }

    override fun downloadFromBreakpoint(task: DownloadTask, info: BreakpointInfo) {
    }

    override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) {
    }

    override fun connectEnd(
        task: DownloadTask,
        blockIndex: Int,
        responseCode: Int,
        responseHeaderFields: MutableMap<String, MutableList<String>>
    ) {
    }

    override fun fetchStart(task: DownloadTask, blockIndex: Int, contentLength: Long) {
    }

    override fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {
    }

    override fun fetchEnd(task: DownloadTask, blockIndex: Int, contentLength: Long) {
    }
}
