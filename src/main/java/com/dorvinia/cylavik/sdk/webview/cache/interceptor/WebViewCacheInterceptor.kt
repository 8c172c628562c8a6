/*
 * Serves WebView requests from the local cache: intercept turns a URL into a response only when
 * caching is enabled, shouldLoadNativeResourceBlock accepts the URL and its extension, and a
 * cached entry points to an existing file. Any miss returns null.
 */
package com.dorvinia.cylavik.sdk.webview.cache.interceptor

import com.dorvinia.cylavik.sdk.webview.LWebResourceResponse
import com.dorvinia.cylavik.sdk.webview.cache.H5CacheManager
import com.dorvinia.cylavik.sdk.webview.cache.utils.MimeTypeMapUtils
import com.dorvinia.cylavik.sdk.webview.interfaces.LInterceptor
import com.dorvinia.cylavik.sdk.webview.utils.LogUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

/**
 * 本地缓存资源的拦截逻辑; 如果开启缓存，并且要拦截才进行拦截
 */
class WebViewCacheInterceptor : LInterceptor {
    // 根据url获取缓存资源
    private fun getInputStreamByUrl(url: String): InputStream? {
        var result: InputStream? = null

        // A missing manager or record leaves result null, and so does a record whose file no
        // longer exists.
        val cacheData = H5CacheManager.cacheDataManager?.get(url)
        cacheData?.let { cacheInfo ->
            val cacheFile = File(cacheInfo.localFilePath)
            if (cacheFile.exists()) {
                try {
                    LogUtils.logI("LZRushWeb", "getResByUrl = ${cacheFile.path}")
                    // The opened stream is handed to the caller and is not closed here.
                    result = FileInputStream(cacheFile)
                } catch (e: FileNotFoundException) {
                    LogUtils.logE("LZRushWeb", e)
                }
            }
        }

        return result
    }

    private fun getResByUrl(url: String): InputStream? {
        val isCacheEnable = H5CacheManager.isCacheEnable()
        if (!isCacheEnable) return null

        val shouldLoadNativeResource = H5CacheManager.shouldLoadNativeResourceBlock.invoke(url, MimeTypeMapUtils.getFileExtensionFromUrl(url))
        if (!shouldLoadNativeResource) return null

        return getInputStreamByUrl(url)
    }

    override fun intercept(url: String): LWebResourceResponse? {
        getResByUrl(url)?.let {
            // The MIME type is derived from the URL, not from the cached file.
            return LWebResourceResponse(MimeTypeMapUtils.getMimeTypeFromUrl(url), "", it)
        }
        return null
    }
}
