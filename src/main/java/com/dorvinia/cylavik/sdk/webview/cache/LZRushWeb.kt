/*
 * Holds one shared object for the host app's identity values (app id, sub app id, device id, extra
 * business info, client version, language) and passes all cache and download settings and actions
 * on to H5CacheManager. This class keeps no cache state of its own. Many setters return the same
 * instance, so a caller can chain the settings after init, which gives the Context to
 * H5CacheManager. The delayed file update is posted to webViewMainHandler.
 */
package com.dorvinia.cylavik.sdk.webview.cache

import android.content.Context

import com.google.gson.JsonObject
import com.dorvinia.cylavik.sdk.webview.cache.download.CacheFileDownloadManager
import com.dorvinia.cylavik.sdk.webview.utils.webViewMainHandler

/**
 * The constructor is private, so the object created in LZWebCacheHolder is the only instance.
 */
class LZRushWeb private constructor() {

    companion object {
        @JvmField
        val instance: LZRushWeb = LZWebCacheHolder.instance

        @JvmStatic
        fun getInstance(): LZRushWeb = instance
    }

    /**
     * H5CacheManager is an object, so this field points to the shared manager that every call
     * below uses.
     */
    private val h5CacheManager = H5CacheManager
    /**
     * Only requestCacheFileUpdateDelayed uses this handler.
     */
    private val handler = webViewMainHandler

    fun init(context: Context): LZRushWeb {
        h5CacheManager.initContext(context)
        return this
    }

    /**
     * The companion reads its instance from here, so every access path returns this one object.
     */
    private object LZWebCacheHolder {
        val instance = LZRushWeb()
    }

    /**
     * These values stay 0, empty or null until the setters are called, and code outside this class
     * can only change them through the chained setters below.
     */
    var appId: Int = 0
        private set
    var subAppId: Int = 0
        private set
    var deviceId: String = ""
        private set
    var bizInfoExtend: JsonObject? = null
        private set

    /**
     * 客户端版本号
     */
    var clientVersion: String = ""
    /**
     * Unlike clientVersion, which has a public setter, language can only be set through
     * setLanguage.
     */
    var language: String = ""
        private set

    /**
     * appId 和 subAppId，在不设置的情况下默认为 0
     */
    fun setAppId(appId: Int): LZRushWeb {
        this.appId = appId
        return this
    }

    fun setSubAppId(subAppId: Int): LZRushWeb {
        this.subAppId = subAppId
        return this
    }

    fun setDeviceId(deviceId: String): LZRushWeb {
        this.deviceId = deviceId
        return this
    }

    fun setBizInfoExtend(bizInfo: JsonObject?): LZRushWeb {
        this.bizInfoExtend = bizInfo
        return this
    }

    fun setLanguage(language: String): LZRushWeb {
        this.language = language
        return this
    }

    /**
     * 设置缓存请求地址
     * @param url 缓存请求地址
     */
    fun setCacheRequestUrl(url: String): LZRushWeb {
        h5CacheManager.setCacheRequestUrl(url)
        return this
    }

    /**
     * 设置当前缓存最大的存储空间
     * @param size 最大存储空间
     */
    fun setCacheMaxSize(size: Long): LZRushWeb {
        h5CacheManager.setCacheMaxSize(size)
        return this
    }

    /**
     * 设置是否拦截 h5 资源
     * @param block 判断是否拦截 h5 资源
     */
    fun setShouldLoadNativeResource(block: (String, String) -> Boolean): LZRushWeb {
        h5CacheManager.setShouldLoadNativeResource(block)
        return this
    }

    /**
     * 启用下载网速校验
     */
    fun enableDownloadNetCheck(): LZRushWeb {
        h5CacheManager.enableDownloadNetCheck()
        return this
    }

    /**
     * 不使用下载网速校验
     */
    fun disableDownloadNetCheck(): LZRushWeb {
        h5CacheManager.disableDownloadNetCheck()
        return this
    }

    /**
     * 打开 web 缓存
     */
    fun enableCache() {
        h5CacheManager.enableCache()
    }

    /**
     * 关闭 web 缓存
     */
    fun disableCache() {
        h5CacheManager.disableCache()
    }

    /**
     * 是否启用 web 缓存
     */
    fun isCacheEnable(): Boolean {
        return h5CacheManager.isCacheEnable()
    }

    /**
     * 是否打开下载网速校验
     */
    fun isDownloadNetCheckEnable(): Boolean {
        return h5CacheManager.isDownloadNetCheckEnable()
    }

    /**
     * 设置删除缓存文件检查的时间间隔
     * @param interval 时间间隔
     */
    fun setDeleteTimeInterval(interval: Long): LZRushWeb {
        h5CacheManager.setDeleteTimeInterval(interval)
        return this
    }

    /**
     * 恢复下载
     * @param needNetworkTypeCheck 是否需要校验网络状况
     */
    fun resumeDownload(needNetworkTypeCheck: Boolean) {
        h5CacheManager.resumeDownload(needNetworkTypeCheck)
    }

    /**
     * 请求缓存文件更新
     */
    fun requestCacheFileUpdate() {
        // Both the immediate update and the delayed update pass the same argument, 3, to
        // requestFileList.
        h5CacheManager.requestFileList(3)
    }

    /**
     * 请求缓存文件更新，延迟执行
     */
    fun requestCacheFileUpdateDelayed(delayTimes: Long) {
        // The request runs on the handler's thread after delayTimes milliseconds. The Runnable is
        // not kept, so each call queues its own separate request.
        handler.postDelayed(object : Runnable {
            override fun run() {
                h5CacheManager.requestFileList(3)
            }
        }, delayTimes)
    }

    /**
     * 停止下载
     */
    fun pauseDownload() {
        h5CacheManager.pauseDownload()
    }

    /**
     * 是否正在下载
     */
    fun isDownloading(): Boolean {
        return h5CacheManager.isDownloading()
    }

    /**
     * 设置下载的最低网速要求，单位 KB/S，默认 550KB/s
     */
    fun setMinDownloadSpeedRequirement(value: Double) {
        h5CacheManager.setMinDownloadSpeedRequirement(value)
    }

    /**
     * 设置网络检测间隔，单位：毫秒，默认：5000
     * @param value 网络检测间隔
     */
    fun setNetCheckInterval(value: Long) {
        h5CacheManager.setNetCheckInterval(value)
    }

    /**
     * 获取最小下载网速要求（单位：KB/s），默认 550KB/s
     */
    fun getMinDownloadSpeedRequirement(): Double {
        return h5CacheManager.getMinDownloadSpeedRequirement()
    }

    /**
     * 获取当前缓存文件总大小
     */
    fun getCacheFileTotalSize(context: Context): Long {
        // This call takes its own Context, not the one given to init.
        return h5CacheManager.getCacheFileTotalSize(context)
    }

    fun addDownloadListener(listener: CacheFileDownloadManager.CacheFileDownloadListener): LZRushWeb {
        h5CacheManager.addDownloadListener(listener)
        return this
    }

    fun removeDownloadListener(listener: CacheFileDownloadManager.CacheFileDownloadListener): LZRushWeb {
        h5CacheManager.removeDownloadListener(listener)
        return this
    }

    fun clearDownloadListener(): LZRushWeb {
        h5CacheManager.clearDownloadListener()
        return this
    }

    fun getNetCheckInterval(): Long {
        return h5CacheManager.getNetCheckInterval()
    }

    fun clearCache() {
        h5CacheManager.clearCache()
    }
}
