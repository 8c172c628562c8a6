/*
 * Coordinates the H5 web cache on disk: per-URL records, the pending download and delete sets, and
 * a size-and-age sweep of the cache folder. Record reads and writes go straight to
 * CacheDataInfoService. The two resource sets are read once and then kept as mutable copies in
 * memory until they are replaced. Deletions and full clears run through cacheOperation, which
 * switches H5CacheManager's cache off while they run. checkCacheFileSize stores the folder size in
 * totalSize first, and cleanOversizeCacheFile then uses that value to decide how much to free.
 */
package com.dorvinia.cylavik.sdk.webview.cache.persistence

import android.content.Context
import android.os.SystemClock
import com.dorvinia.cylavik.sdk.webview.cache.H5CacheManager
import com.dorvinia.cylavik.sdk.webview.cache.persistence.bean.CacheDataKeyValue
import com.dorvinia.cylavik.sdk.webview.cache.persistence.bean.CacheInfo
import com.dorvinia.cylavik.sdk.webview.cache.request.ResponseCacheInfoBean
import com.dorvinia.cylavik.sdk.webview.cache.utils.CacheFilePathUtils
import com.dorvinia.cylavik.sdk.webview.utils.LogUtils
import java.io.File

/**
 * Default for timeInterval: in a sweep, entries whose lastAccessTime is at or before now minus
 * this value are deleted, however little space is needed.
 */
private const val DEFAULT_TIME_INTERVAL: Long = 1000 * 60 * 60 * 24 * 7 * 2

private const val TIME_ONE_DAY_MS = 1000 * 60 * 60 * 24
/**
 * Milliseconds, compared against SystemClock.elapsedRealtime differences, so wall-clock changes do
 * not affect it.
 */
private const val DEFAULT_PERSIST_INTERVAL = 1000 * 4

/**
 * 缓存管理类
 */
internal class CacheDataManager(
    private val context: Context,
    private val cacheDataInfoService: CacheDataInfoService
) {
    /**
     * Folder size in bytes from the last checkCacheFileSize call; cleanOversizeCacheFile relies on
     * it being current.
     */
    private var totalSize: Long = 0
    /**
     * In-memory copies of the persisted sets; null until first read or write, after which reads no
     * longer go to the service.
     */
    private var cachedMutableDeleteSet: MutableSet<ResponseCacheInfoBean.CacheResource>? = null
    private var cachedMutableDownloadSet: MutableSet<ResponseCacheInfoBean.CacheResource>? = null
    /**
     * elapsedRealtime of the last download-set write made by removeDownloadedResourceRecord;
     * starting at 0 normally lets the first removal persist at once.
     */
    private var lastPersistTime: Long = 0

    // default 200M
    var maxSize: Long = (200 shl 20).toLong()

    // default to 2 weeks
    var timeInterval: Long = DEFAULT_TIME_INTERVAL

    // minimum interval between persisting the download set, in ms
    private var persistInterval = DEFAULT_PERSIST_INTERVAL


    fun add(url: String?, localFilePath: String?, priority: Int): Boolean {
        return cacheDataInfoService.add(url, localFilePath, priority)
    }

    fun get(url: String?): CacheInfo? {
        return cacheDataInfoService.get(url)
    }

    /**
     * Once loaded, the getter returns the cached mutable set itself; the setter replaces both the
     * cached copy and the stored one.
     */
    var deleteSet: Set<ResponseCacheInfoBean.CacheResource>
        get() = cachedMutableDeleteSet ?: loadDeleteSet()
        set(deleteSet) {
            storeDeleteSet(deleteSet)
        }

    var downloadSet: Set<ResponseCacheInfoBean.CacheResource>
        get() = cachedMutableDownloadSet ?: loadDownloadSet()
        set(downloadSet) {
            storeDownloadSet(downloadSet)
        }

    fun removeCache(urlList: List<String>) {
        cacheOperation {
            for (url in urlList) {
                // Checked before each URL so an interrupted worker stops early; URLs after the
                // break keep their files and records.
                if (Thread.currentThread().isInterrupted) {
                    break
                }
                processDeleteCache(url)
            }
        }
    }

    fun removeCache(url: String) {
        removeCache(arrayListOf(url))
    }

    fun isExist(url: String?): Boolean {
        return cacheDataInfoService.isExist(url)
    }

    /**
     * 清除整个缓存文件夹的文件
     */
    fun clearCache() {
        cacheOperation {
            cacheDataInfoService.clear()

            val htmlFile = File(CacheFilePathUtils.getCachePath(context))
            try {
                // Only a directory is deleted; a missing path or a plain file there is left alone,
                // and any failure is logged rather than thrown.
                if (htmlFile.exists() && htmlFile.isDirectory) {
                    htmlFile.deleteRecursively()
                }
            } catch (e: Exception) {
                LogUtils.logE("LZRushWeb", e)
            }
        }
    }

    private fun loadDeleteSet(): Set<ResponseCacheInfoBean.CacheResource> {
        // Hands this caller the service's set while keeping a separate mutable copy, so later
        // in-place removals change only the copy.
        return cachedMutableDeleteSet ?: let {
            val set = cacheDataInfoService.getDeleteSet()
            return@let set.apply {
                cachedMutableDeleteSet = this.toMutableSet()
            }
        }
    }

    private fun loadDownloadSet(): Set<ResponseCacheInfoBean.CacheResource> {
        return cachedMutableDownloadSet ?: let {
            val set = cacheDataInfoService.getDownloadSet()
            return@let set.apply {
                cachedMutableDownloadSet = this.toMutableSet()
            }
        }
    }

    private fun processDeleteCache(url: String) {
        val cacheInfo = get(url)
        val path = cacheInfo?.localFilePath
        // No record or no path means there is nothing to delete, and any record without a path is
        // kept.
        if (path.isNullOrBlank()) {
            return
        }

        val htmlFile = File(path)

        try {
            if (htmlFile.exists()) {
                htmlFile.delete()
            }
            // The record is deleted even if the file was already gone, but an exception in the
            // file step skips this line.
            cacheDataInfoService.delete(url)
            LogUtils.logD("LZRushWeb", "delete webview cache $url")
        } catch (e: Exception) {
            LogUtils.logE("LZRushWeb", e)
        }
    }

    private fun storeDeleteSet(deleteSet: Set<ResponseCacheInfoBean.CacheResource>?) {
        // A null argument empties the cache so the next read reloads from storage, while storage
        // receives an empty set.
        cachedMutableDeleteSet = deleteSet?.toMutableSet()
        cacheDataInfoService.setDeleteSet(deleteSet ?: setOf())
    }

    private fun storeDownloadSet(downloadSet: Set<ResponseCacheInfoBean.CacheResource>?) {
        cachedMutableDownloadSet = downloadSet?.toMutableSet()
        cacheDataInfoService.setDownloadSet(downloadSet ?: setOf())
    }

    fun removeDownloadedResourceRecord(resource: ResponseCacheInfoBean.CacheResource) {
        // Does nothing until the download set has been loaded or assigned. A removal is written
        // through when the set becomes empty or more than persistInterval ms have passed since the
        // last write; with a write at t=0, a removal at t=2 s stays in memory and one at t=5 s
        // writes both.
        cachedMutableDownloadSet?.let { downloadSet ->
            downloadSet.remove(resource)
            if (downloadSet.size == 0 || SystemClock.elapsedRealtime() - lastPersistTime > persistInterval) {
                lastPersistTime = SystemClock.elapsedRealtime()
                storeDownloadSet(downloadSet)
                LogUtils.logD("persist download set")
            }
        }
    }

    /**
     * Re-enables the cache only if it was on at entry, so a cache switched off elsewhere stays
     * off.
     */
    private fun cacheOperation(block: () -> Unit) {
        val isOn = H5CacheManager.isCacheEnable()
        if (isOn) {
            H5CacheManager.disableCache()
        }
        block.invoke()
        if (isOn) {
            H5CacheManager.enableCache()
        }
    }

    var lastModified: String
        get() = cacheDataInfoService.getLastModified()
        set(lastModified) {
            cacheDataInfoService.setLastModified(lastModified)
        }

    fun checkCacheFileSize(context: Context) {
        LogUtils.logI("LZRushWeb", "checkCacheFileSize start")
        // Walking the folder also deletes .tmp files, which count as zero bytes.
        totalSize = sumTotalSizeRecursively(File(CacheFilePathUtils.getCachePath(context)))

        // A zero total, as for a missing folder, never starts a sweep.
        if (totalSize > 0 && totalSize >= maxSize) {
            cleanOversizeCacheFile()
        }
        LogUtils.logI("LZRushWeb", "checkCacheFileSize end")
    }

    fun sumTotalSizeRecursively(file: File): Long {
        // An interrupt makes this call and every remaining recursive call return 0, so the total
        // can come out short.
        if (Thread.currentThread().isInterrupted) {
            return 0
        }
        if (!file.exists()) {
            return 0
        }

        var total: Long = 0

        // A deleted .tmp file is neither counted nor a directory, so it adds 0.
        if (file.isFile && !checkDeleteTempFile(file)) {
            return file.length()
        } else if (file.isDirectory) {
            for (child in file.listFiles()) {
                total += sumTotalSizeRecursively(child)
            }
        }

        return total
    }

    private fun checkDeleteTempFile(file: File): Boolean {
        if (file.name.endsWith(".tmp")) {
            try {
                file.delete()
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

        return false
    }

    private fun cleanOversizeCacheFile() {
        if (Thread.currentThread().isInterrupted) {
            return
        }
        val now = System.currentTimeMillis()
        // Shadows the property with the absolute cutoff time in ms.
        val timeInterval: Long = now - (timeInterval)
        // Bytes to free; for example, totalSize 210 MiB with maxSize 200 MiB gives 10 MiB.
        val releaseSize = totalSize - maxSize
        var curSize: Long = 0

        val deleteUrlList = mutableListOf<String>()

        cacheDataInfoService.getAllKeys()?.let {
            val sortListUrl: MutableList<CacheDataKeyValue> = ArrayList(it.size)
            val keys = it.map { key ->
                CacheDataKeyValue(key, get(key))
            }
            sortListUrl.addAll(keys)
            // CacheDataKeyValue's own comparison sets the order, which decides which entries are
            // removed first.
            sortListUrl.sort()

            for (entry in sortListUrl) {
                if (Thread.currentThread().isInterrupted) {
                    break
                }
                val cacheInfo = entry.value

                // Keys without a decodable record are removed from storage directly and do not
                // count toward the freed size.
                if (cacheInfo == null) {
                    cacheDataInfoService.delete(entry.key)
                    continue
                }

                // Stale entries are queued whatever the remaining need, and their sizes still add
                // to curSize.
                if (cacheInfo.lastAccessTime <= timeInterval) {
                    curSize += File((cacheInfo.localFilePath)).length()
                    deleteUrlList.add(entry.key)
                    continue
                }

                // Other entries are queued only until curSize reaches releaseSize; continuing the
                // example, files of 6 MiB and 5 MiB bring curSize to 11 MiB and the loop stops.
                if (releaseSize > curSize) {
                    curSize += File((cacheInfo.localFilePath)).length()
                    deleteUrlList.add(entry.key)
                }

                if (releaseSize <= curSize) {
                    break
                }
            }

            // All queued URLs are deleted in one batch after the scan, under cacheOperation.
            removeCache(deleteUrlList)
        }
    }

}
