/*
 * Builds a parallel OkDownload queue from CacheFileTask entries, records each task by URL, and
 * passes queue and task events on to the registered listeners. While a queue runs, checkRunnable
 * measures bandwidth on the main handler every netCheckInterval ms. It stops the queue when the
 * measured speed is below the threshold, or when the quality stays UNKNOWN after the retry is used
 * up. startDownload stops any running queue, builds and starts a new one, and restarts the
 * checking on the main thread. When the queue ends, queueEnd submits a cache size check and stops
 * sampling.
 */
package com.dorvinia.cylavik.sdk.webview.cache.download

import android.content.Context

import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadContextListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.zentezo.component.networkbandwidth.NetworkBandwidth
import com.zentezo.component.networkbandwidth.logic.ConnectionQuality
import com.dorvinia.cylavik.sdk.webview.cache.H5CacheManager
import com.dorvinia.cylavik.sdk.webview.cache.LZRushWeb
import com.dorvinia.cylavik.sdk.webview.cache.utils.WebViewThreadExecutor
import com.dorvinia.cylavik.sdk.webview.utils.LogUtils
import com.dorvinia.cylavik.sdk.webview.utils.webViewMainHandler

import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger

class CacheFileDownloadManager(private val context: Context) {
    private var downloadContext: DownloadContext? = null
    /**
     * The entries are keyed by task URL, and this same map object is passed to
     * DownloadListenerImpl on every start.
     */
    private var cacheFileTaskSet = hashMapOf<String, CacheFileTask>() // 下载文件集合
    private val handler = webViewMainHandler // 主线程 handler
    /**
     * This is the same main handler, so the start notifications and the network checks run on one
     * thread.
     */
    private val downloadNetworkCheckHandler = handler // 网络带宽检测更新的 handler
    /**
     * The count starts at 1 and is only ever decremented. For this manager's lifetime, the first
     * UNKNOWN reading is tolerated and every later one pauses the download.
     */
    private var unknownRetryTimes = 1 // 网络检测状况为 unknown 时重试继续下载的次数
    private var isEnableDownloadNetCheck = true // 是否启用下载网络校验，默认 true
    /**
     * This value is compared with the measured kilobits divided by 8, so both are in KB/s.
     */
    private var minDownloadSpeedRequirement = 550.0 // 下载区分网络速度的分界线（单位 KB/s），默认 550KB/s
    private var netCheckInterval = 5000L // 网络检测状态更新时间间隔，默认 5 秒
    /**
     * Stays at 0 or 1. startCheckNetwork increments only at 0 and stopCheckNetwork decrements only
     * at 1 or more, so startSampling and stopSampling stay paired.
     */
    private val checkSamplingTimes = AtomicInteger(0) // 当前网络检测应该实际关闭的次数

    /**
     * This is null until the first listener is added, so remove and clear do nothing before then.
     */
    private var downloadListener : MutableList<CacheFileDownloadListener>? = null

    private var deleteFutureTask: Future<*>? = null // 记录清理缓存线程任务
    private var connTimes = DEFAULT_CONN_TIMES

    /**
     * Each call schedules one check. checkRunnable calls this again when the network is
     * acceptable, which forms a repeating loop. When checking is disabled, no check is posted.
     */
    private fun startCheckNetwork() {
        if (!isEnableDownloadNetCheck) {
            return
        }
        if (checkSamplingTimes.get() == 0) {
            checkSamplingTimes.incrementAndGet()
            NetworkBandwidth.startSampling()
        }
        LogUtils.logD("LZRushWeb", "startCheckNetwork NetworkBandwidth.startSampling")
        downloadNetworkCheckHandler.postDelayed(checkRunnable, netCheckInterval)
    }

    private val checkRunnable = object : Runnable {
        override fun run() {
            // Once the queue is no longer started, the loop ends without posting again. Sampling
            // is then released by stopCheckNetwork in queueEnd.
            if (!LZRushWeb.instance.isDownloading()) {
                return
            }
            if (!isEnableDownloadNetCheck()) {
                return
            }
            val currentQualityLevel = NetworkBandwidth.getCurrentBandwidthQuality()
            // Converts kilobits to kilobytes. For example, 4000 kbit/s gives 500 KB/s, which is
            // below the default 550 and causes a pause.
            val kbPerSeconds = NetworkBandwidth.getDownloadKBitsPerSecond() / 8.0
            LogUtils.logI("LZRushWeb", "network quality = $currentQualityLevel, speed = ${kbPerSeconds}KBps")
            // Gives false while a retry is left (using it up), true once no retries remain, and
            // null for any other quality. Only true forces a pause.
            val qualityUnknown = when (currentQualityLevel) {
                ConnectionQuality.UNKNOWN.toString() -> {
                    if (unknownRetryTimes > 0) {
                        LogUtils.logE("LZRushWeb", "network quality unknown, retry times = $unknownRetryTimes")
                        --unknownRetryTimes
                        false
                    } else {
                        true
                    }
                }
                else -> {
                    null
                }
            }
            // The kbPerSeconds > 0 guard means a zero reading never pauses on its own. For
            // example, a first UNKNOWN with 0 KB/s continues, and a second UNKNOWN pauses.
            val canPause = ((kbPerSeconds > 0 && kbPerSeconds < getMinDownloadSpeedRequirement()) || qualityUnknown == true)
            if (canPause) {
                LogUtils.logE("LZRushWeb", "pause download because of the poor network")
                // Listeners get the current downloadContext, which may be null, so that parameter
                // is nullable.
                stopDownload()
                downloadListener?.forEach {
                    it.onPoorNetworkPause(downloadContext, kbPerSeconds)
                }
            } else {
                startCheckNetwork()
            }
        }
    }

    /**
     * Removes the pending check before sampling is released, so no stale check runs afterwards.
     */
    private fun stopCheckNetwork() {
        downloadNetworkCheckHandler.removeCallbacks(checkRunnable)
        if (checkSamplingTimes.get() >= 1) {
            checkSamplingTimes.decrementAndGet()
            NetworkBandwidth.stopSampling()
        }
    }

    interface CacheFileDownloadListener {
        fun onTaskEnd(context: DownloadContext, task: DownloadTask, cause: EndCause, realCause: Exception?, remainCount: Int)
        fun onDownloadStart(filesTask: List<CacheFileTask>)
        fun onQueueEnd(context: DownloadContext)
        fun onPoorNetworkPause(context: DownloadContext?, netSpeed: Double)
    }

    /**
     * An empty list returns at once and leaves any running queue untouched.
     */
    fun startDownload(filterFilesTask: List<CacheFileTask>) {
        if (filterFilesTask.isEmpty()) {
            return
        }
        // This runs later on the main thread. Stopping the check and then starting it again leaves
        // only one check pending for the new queue.
        handler.post(object : Runnable {
            override fun run() {
                downloadListener?.forEach {
                    it.onDownloadStart(filterFilesTask)
                }
                stopCheckNetwork()
                startCheckNetwork()
            }
        })

        if (downloadContext?.isStarted == true) {
            downloadContext?.stop()
        }

        val queueSet = DownloadContext.QueueSet()
        // Queue callbacks are not delivered on the UI thread, so the listener methods run on
        // download threads.
        queueSet.setAutoCallbackToUIThread(false)

        val builder = queueSet.commit()
        filterFilesTask.forEach { it ->
            // 跳过无地址、不缓存（priority 为 -1）或无文件名的任务
            if (it.url.isEmpty() || it.priority == -1 || it.finalFileName.isEmpty()) {
                return@forEach
            }

            try {
                // If a plain file sits at the directory path, it is deleted and replaced by a
                // directory, so the task has a folder to write into.
                val downloadPathDir = it.downloadPathFile
                if (!downloadPathDir.exists()) {
                    downloadPathDir.mkdirs()
                } else if (downloadPathDir.isFile) {
                    downloadPathDir.delete()
                    downloadPathDir.mkdirs()
                }

                // The download is written under tempFileName. Here, finalFileName is only checked
                // for being empty.
                val downloadTask = DownloadTask.Builder(it.url, downloadPathDir)
                    .setAutoCallbackToUIThread(false)
                    .setFilename(it.tempFileName)
                    .build()

                // The tag is the same URL string that keys cacheFileTaskSet.
                downloadTask.tag = it.url
                // Both counters start at connTimes, which is 3 by default.
                downloadTask.addTag(TAG_RETRY, connTimes)
                downloadTask.addTag(TAG_FAIL_HAS_NETWORK, connTimes)

                cacheFileTaskSet[it.url] = it
                builder.bindSetTask(downloadTask)
            } catch (e: Exception) {
                LogUtils.logE(e)
            }
        }

        builder.setListener(object : DownloadContextListener {
            override fun queueEnd(context: DownloadContext) {
                LogUtils.logI("LZRushWeb", "Cache download queue end")
                downloadContext = null
                // An unfinished earlier cache check is cancelled with interruption, so the new
                // check takes its place.
                if (deleteFutureTask != null && !deleteFutureTask!!.isDone) {
                    deleteFutureTask!!.cancel(true)
                    LogUtils.logI("LZRushWeb", "cancel previous delete check task")
                }
                deleteFutureTask = WebViewThreadExecutor.singleThreadExecutor.submit {
                    LogUtils.logI("LZRushWeb", "startDeleteCheck")
                    // If cacheDataManager is null, no size check runs.
                    H5CacheManager.cacheDataManager?.checkCacheFileSize(this@CacheFileDownloadManager.context)
                }
                downloadListener?.forEach {
                    it.onQueueEnd(context)
                }
                // Cleared again after the listeners run, so isDownloading reports false from here
                // on.
                downloadContext = null
                stopCheckNetwork()
            }

            override fun taskEnd(
                context: DownloadContext,
                task: DownloadTask,
                cause: EndCause,
                realCause: Exception?,
                remainCount: Int
            ) {
                downloadListener?.forEach {
                    it.onTaskEnd(context, task, cause, realCause, remainCount)
                }
            }
        })

        downloadContext = builder.build()

        // Tasks run concurrently. Per-task progress goes to DownloadListenerImpl together with the
        // shared task map.
        downloadContext?.startOnParallel(DownloadListenerImpl(context, cacheFileTaskSet))
    }

    /**
     * Returns null when no queue exists.
     */
    fun stopDownload() = downloadContext?.stop()

    /**
     * The list is created on first use. Duplicates are not checked, so a listener added twice
     * receives each event twice.
     */
    fun addDownloadListener(listener: CacheFileDownloadListener) {
        if (downloadListener == null) {
            downloadListener = arrayListOf(listener)
        } else {
            downloadListener?.add(listener)
        }
    }

    fun removeDownloadListener(listener: CacheFileDownloadListener) {
        downloadListener?.remove(listener)
    }

    fun clearDownloadListener() = downloadListener?.clear()

    fun getNetCheckInterval(): Long = netCheckInterval

    /**
     * Values of zero or below are ignored. A new interval applies from the next posted check.
     */
    fun setNetCheckInterval(value: Long) {
        if (value > 0) {
            netCheckInterval = value
        }
    }

    fun isDownloading(): Boolean {
        return downloadContext?.isStarted ?: false
    }

    /**
     * 是否开启下载网络校验
     */
    fun isEnableDownloadNetCheck(): Boolean {
        return isEnableDownloadNetCheck
    }

    /**
     * 设置是否开启下载网络校验
     */
    fun setEnableDownloadNetCheck(isEnableDownloadNetCheck: Boolean) {
        this.isEnableDownloadNetCheck = isEnableDownloadNetCheck
    }

    /**
     * 设置最低网络速度要求 单位 KB/s
     */
    fun setMinDownloadSpeedRequirement(value: Double) {
        // Values of zero or below are ignored, so the threshold always stays positive.
        if (value > 0) {
            minDownloadSpeedRequirement = value
        }
    }

    /**
     * 获取最低网络速度要求 单位 KB/s
     */
    fun getMinDownloadSpeedRequirement(): Double = minDownloadSpeedRequirement

    companion object {
        const val DEFAULT_CONN_TIMES = 3
        const val TAG_RETRY = 10
        const val TAG_FAIL_HAS_NETWORK = 11
    }
}
