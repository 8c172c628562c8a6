/*
 * Manages the offline cache of H5 resources for web views. initContext creates the application
 * context, the persistence manager and the download manager once, and installs
 * WebViewCacheInterceptor. requestFileList fetches the server list, and processResources then
 * applies delete commands before queueing new resources for download on one worker thread. Pending
 * work is shared through the data manager's downloadSet and deleteSet and the isPausedDownload
 * flag. Most public methods call checkNotInit first, and when it fails they log an error and
 * return a default.
 */
package com.dorvinia.cylavik.sdk.webview.cache

import android.annotation.SuppressLint
import android.content.Context
import com.zentezo.component.basetool.network.ConnectivityUtils
import com.dorvinia.cylavik.sdk.webview.cache.download.CacheFileDownloadManager
import com.dorvinia.cylavik.sdk.webview.cache.interceptor.WebViewCacheInterceptor
import com.dorvinia.cylavik.sdk.webview.cache.persistence.CacheDataManager
import com.dorvinia.cylavik.sdk.webview.cache.persistence.CacheDataMmkvHelper
import com.dorvinia.cylavik.sdk.webview.cache.request.CacheApi
import com.dorvinia.cylavik.sdk.webview.cache.request.ResponseCacheInfoBean.CacheResource
import com.dorvinia.cylavik.sdk.webview.cache.request.ResponseCacheInfoBean.Command
import com.dorvinia.cylavik.sdk.webview.cache.request.ResponseCacheInfoBean.ResourceGroup
import com.dorvinia.cylavik.sdk.webview.cache.utils.CacheFilePathUtils
import com.dorvinia.cylavik.sdk.webview.cache.utils.WebViewThreadExecutor
import com.dorvinia.cylavik.sdk.webview.interfaces.InterceptorProvider
import com.dorvinia.cylavik.sdk.webview.utils.LogUtils
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Process-wide singleton. Apart from the lambda and the flags, its state is filled only by
 * initContext.
 */
@SuppressLint("StaticFieldLeak")
object H5CacheManager {
    /**
     * A non-null value marks that initialization is done. initContext returns early once this is
     * set, so later calls with another context are ignored.
     */
    internal var context: Context? = null
    /**
     * checkNotInit tests this lateinit property with isInitialized before any public method uses
     * it.
     */
    private lateinit var cacheDownloadManager: CacheFileDownloadManager
    internal var cacheDataManager: CacheDataManager? = null
    /**
     * Set by pauseDownload and cleared by requestFileList and resumeDownload. While it is true,
     * processDownload starts nothing.
     */
    private var isPausedDownload = false; // 是否已暂停下载

     // 是否启用缓存
    private val useCache = AtomicBoolean(true)
    /**
     * Its url is set through setCacheRequestUrl.
     */
    private val cacheRequest = CacheApi()

    /**
     * The default returns true for every extension except "html" and "htm": "js" gives true and
     * "html" gives false. The test is case-sensitive, so "HTML" gives true.
     */
    internal var shouldLoadNativeResourceBlock: (url: String, extension: String) -> Boolean = { _, extension -> extension != "html" && extension != "htm" }

    /**
     * Returns true when the context, the data manager or the download manager is missing. Callers
     * read true as "do nothing".
     */
    private fun checkNotInit(): Boolean {
        return if (H5CacheManager.context == null || cacheDataManager == null || !::cacheDownloadManager.isInitialized) {
            LogUtils.logE("LZRushWeb", "RushWeb is not init, please call init() first")
            true
        } else {
            false
        }
    }

    // 处理缓存淘汰资源
    internal fun processDeResources(deRes: List<Command>) {
        // Example: downloadSet {A, B} and an opcode 1 command listing B. B joins deleteSet,
        // downloadSet becomes {A}, B's cache is removed, and deleteSet ends empty. Commands with
        // any other opcode are ignored.
        cacheDataManager?.apply {
            val time = System.currentTimeMillis()
            val deleteList = arrayListOf<CacheResource>()
            // 合并所有删除的资源
            deRes.forEach { resource ->
                if (resource.opcode == 1) {
                    deleteList.addAll(resource.resources)
                }
            }
            // 更新删除资源列表
            val mergedDeleteSet = deleteSet.toMutableSet()
            if (deleteList.isNotEmpty()) {
                mergedDeleteSet.addAll(deleteList)
                deleteSet = mergedDeleteSet
            }
            // 从下载列表中删除命令删除的资源
            downloadSet = downloadSet.toMutableSet().apply {
                // Resources are matched by URL only, so a queued entry with the same URL is
                // dropped even if its other fields differ.
                removeAll {
                    mergedDeleteSet.any { del ->
                        del.url == it.url
                    }
                }
            }
            val deleteCacheList = arrayListOf<String>()
            mergedDeleteSet.forEach { resource ->
                deleteCacheList.add(resource.url)
            }
            // Goes through the public removeCache, which runs checkNotInit again.
            removeCache(deleteCacheList)
            // Cleared after removal, so these deletions don't carry into the next round.
            deleteSet = emptySet()
            LogUtils.logD("LZRushWeb", "processDeResourceCost = ${System.currentTimeMillis() - time}")
        }
    }

    /**
     * Returns without action when there is no context, the downloads are paused or the set is
     * empty. When needNetworkTypeCheck is true, a network class of -1, 1 or 2 cancels the whole
     * batch.
     */
    private fun processDownload(downloadSet: Set<CacheResource>, needNetworkTypeCheck: Boolean = true) {
        val context = context
        context?.apply {
            // This return leaves processDownload itself, because apply is inline.
            if (isPausedDownload) return
            if (downloadSet.isEmpty()) return
            if (needNetworkTypeCheck){
                val networkType = ConnectivityUtils.getNetworkClass(this)
                // 网络类型不满足时取消下载
                if (
                    networkType == -1 ||
                    networkType == 1 ||
                    networkType == 2
                ) {
                    LogUtils.logI("LZRushWeb", "cancel download because of network class = $networkType")
                    return
                }
            }
            // Each resource becomes a download task built with the application context. The whole
            // set is handed over in one call.
            cacheDownloadManager.startDownload(downloadSet.toList().map {
                it.toCacheFileTask(this)
            })
        }
    }

    // 处理缓存资源
    internal fun processInResources(inRes: List<ResourceGroup>,onDownloadSetAdded: (() -> Unit)?) {
        // Example: downloadSet {A} and a group that lists B, which isExist reports missing. The
        // set becomes {A, B} and both go to processDownload. The earlier pending entries are sent
        // again, not only the new ones.
        cacheDataManager?.apply {
            val time = System.currentTimeMillis()
            val addList = arrayListOf<CacheResource>()
            inRes.forEach {
                addList.addAll(
                    it.resources.filter { resource ->
                        !isExist(resource.url) // 去除已存在资源
                    }
                )
            }
            // 更新下载列表
            val mergedDownloadSet = downloadSet.toMutableSet()
            if (addList.isNotEmpty()) {
                mergedDownloadSet.addAll(addList)
                downloadSet = mergedDownloadSet
            }
            // Runs even when nothing was added, and before any download starts.
            onDownloadSetAdded?.invoke()
            processDownload(mergedDownloadSet)
            LogUtils.logI("LZRushWeb", "processResourceCost = ${System.currentTimeMillis() - time}")
        }
    }

    // 根据命令计算更新资源
    internal fun processResources(inRes: List<ResourceGroup>, deRes: List<Command>,onDownloadSetAdded: (() -> Unit)?) {
        // All commands run on the single-thread executor, so the steps never overlap one another.
        // Deletions always run before additions.
        WebViewThreadExecutor.singleThreadExecutor.execute {
            processDeResources(deRes)
            processInResources(inRes,onDownloadSetAdded)
        }
    }

    fun addDownloadListener(listener: CacheFileDownloadManager.CacheFileDownloadListener) {
        if (checkNotInit()) {
            return
        }
        cacheDownloadManager.addDownloadListener(listener)
    }

    fun clearCache() {
        if (checkNotInit()) return
        cacheDataManager?.clearCache()
    }

    // 清除下载监听
    fun clearDownloadListener() {
        if (checkNotInit()) return
        cacheDownloadManager.clearDownloadListener()
    }

    // 禁用缓存
    fun disableCache() {
        useCache.set(false)
    }

    // 关闭下载网络检测
    fun disableDownloadNetCheck() {
        if (checkNotInit()) return
        cacheDownloadManager.setEnableDownloadNetCheck(false)
    }

    // 启用缓存
    fun enableCache() {
        useCache.set(true)
    }

    // 打开下载网络检测
    fun enableDownloadNetCheck() {
        if (checkNotInit()) return
        cacheDownloadManager.setEnableDownloadNetCheck(true)
    }

    // 获取缓存目录大小
    fun getCacheFileTotalSize(context: Context): Long {
        // Has no init check. Before initContext it returns 0 because cacheDataManager is null.
        return cacheDataManager?.sumTotalSizeRecursively(File(CacheFilePathUtils.getCachePath(context))) ?: 0L
    }

    fun getMinDownloadSpeedRequirement(): Double {
        if (checkNotInit()) return 0.0
        return cacheDownloadManager.getMinDownloadSpeedRequirement()
    }

    fun getNetCheckInterval(): Long {
        if (checkNotInit()) return 0L
        return cacheDownloadManager.getNetCheckInterval()
    }

    /**
     * Only the first call takes effect. Every manager is built from the application context, not
     * from the given one.
     */
    fun initContext(context: Context) {
        if (H5CacheManager.context != null) {
            return
        }
        H5CacheManager.context = context.applicationContext
        cacheDataManager =
            CacheDataManager(context.applicationContext, CacheDataMmkvHelper(context.applicationContext))
        cacheDownloadManager = CacheFileDownloadManager(context.applicationContext)
        // Sets the shared interceptor used by InterceptorProvider.
        InterceptorProvider.interceptor = WebViewCacheInterceptor()
    }

    fun isCacheEnable(): Boolean {
        return useCache.get()
    }

    fun isDownloadNetCheckEnable(): Boolean {
        // Returns true when not initialized.
        if (checkNotInit()) return true
        return cacheDownloadManager.isEnableDownloadNetCheck()
    }

    fun isDownloading(): Boolean {
        if (checkNotInit()) return false
        return cacheDownloadManager.isDownloading()
    }

    // 暂停下载
    fun pauseDownload() {
        if (checkNotInit()) return
        // The pause lasts until requestFileList or resumeDownload clears it. Running downloads are
        // stopped as well.
        isPausedDownload = true;
        LogUtils.logI("LZRushWeb", "pause download")
        cacheDownloadManager.stopDownload()
    }

    // 删除指定缓存资源
    fun removeCache(urlList: List<String>) {
        if (checkNotInit()) return
        cacheDataManager?.removeCache(urlList)
    }

    fun removeDownloadListener(listener: CacheFileDownloadManager.CacheFileDownloadListener) {
        if (checkNotInit()) return
        cacheDownloadManager.removeDownloadListener(listener)
    }

    // 获取服务端请求缓存列表
    fun requestFileList(retry: Int = 3) {
        // On each failure the method calls itself with retry - 1, so the default of 3 allows at
        // most three requests. The retries run at once, with no delay.
        if (checkNotInit()) return
        if (retry <= 0) {
            return
        }
        // A new request clears any pause, so the fetched list can start downloading.
        isPausedDownload = false
        cacheRequest.requestCacheConfig({ rcode, responseCacheFileInfo ->
            LogUtils.logI("LZRushWeb", "requestFileList success rcode = $rcode")
            // Codes 0 and 1 both update the resources. Code 3 disables the cache. Other codes are
            // only logged.
            if(rcode == 0 || rcode == 1) {
                processResources(responseCacheFileInfo.resourceGroups, responseCacheFileInfo.commands) {
                    // lastModified is saved only for code 0. It is saved after downloadSet is
                    // updated and before downloads start.
                    if(rcode == 0) {
                        val lastModified = responseCacheFileInfo.lastModified
                        // 需要在回调后更新lastModified
                        cacheDataManager?.lastModified = lastModified
                    }
                }
            }
            if(rcode == 3) {
                disableCache()
            }
        }, { statusCode, errorCode, message ->
            run retry@{
                // The retry starts before this failure is logged, so the log shows how many tries
                // remain.
                requestFileList(retry - 1)
            }
            LogUtils.logE("LZRushWeb",
                "requestFileList failed statusCode = $statusCode err= $errorCode $message retrying = ${retry - 1}")
        })
    }

    fun resumeDownload(needNetworkTypeCheck: Boolean) {
        cacheDataManager?.apply {
            // Returns without action when cacheDataManager is null, before checkNotInit gets to
            // log.
            if (checkNotInit()) return
            isPausedDownload = false;
            LogUtils.logI("LZRushWeb", "resume download, needNetworkTypeCheck = $needNetworkTypeCheck")
            // Sends the whole pending downloadSet again. Passing false skips the network class
            // check.
            processDownload(downloadSet, needNetworkTypeCheck)
        }
    }

    // 设置缓存大小
    fun setCacheMaxSize(size: Long) {
        if (checkNotInit()) {
            return
        }
        // Passed straight to the data manager.
        cacheDataManager?.maxSize = size
    }

    fun setCacheRequestUrl(url: String) {
        cacheRequest.url = url
    }

    fun setDeleteTimeInterval(interval: Long) {
        // Zero and negative values are ignored. Before init the call does nothing, because
        // cacheDataManager is null.
        if (interval > 0) {
            // 允许外部配置缓存策略延时
            cacheDataManager?.timeInterval = interval
        }
    }

    fun setMinDownloadSpeedRequirement(minDownloadSpeed: Double) {
        if (checkNotInit()) return;
        cacheDownloadManager.setMinDownloadSpeedRequirement(minDownloadSpeed)
    }

    fun setNetCheckInterval(interval: Long) {
        if (checkNotInit()) return
        cacheDownloadManager.setNetCheckInterval(interval)
    }

    fun setShouldLoadNativeResource(block: ((url: String, extension: String) -> Boolean)) {
        // Replaces the default html/htm predicate.
        shouldLoadNativeResourceBlock = block
    }

    /**
     * Overload for one URL, with the same init check as the list version.
     */
    fun removeCache(url: String) {
        if (checkNotInit()) return
        cacheDataManager?.removeCache(url)
    }
}
