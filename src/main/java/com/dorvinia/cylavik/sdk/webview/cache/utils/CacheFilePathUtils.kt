/*
 * Builds the disk paths for cached web resources and takes a cache file name from a URL.
 * getCachePath picks the root folder, getCachePathWithPriority adds a numbered subfolder under it,
 * and getFileNameFromUrl gives a name only for URL paths that start with /static.
 */
package com.dorvinia.cylavik.sdk.webview.cache.utils

import android.content.Context
import com.dorvinia.cylavik.sdk.webview.utils.LogUtils
import java.io.File
import java.net.MalformedURLException
import java.net.URL

internal object CacheFilePathUtils {
    private const val H5_CACHE_PATH = "h5cache"
    fun getCachePath(context: Context): String {
        val file = context.externalCacheDir
        // External cache is used only when it exists and can be written; otherwise the internal
        // cache folder is the root.
        val rootPath = if (file != null && file.canWrite()) {
            file.absolutePath
        } else {
            context.cacheDir.absolutePath
        }
        val dir = rootPath + File.separator + H5_CACHE_PATH
        return dir
    }

    fun getCachePathWithPriority(context: Context, priority: Int): String {
        // For priority 2 this gives <root>/h5cache/2.
        return getCachePath(context) + File.separator + priority.toString()
    }

    fun getFileNameFromUrl(url: String): String {
        try {
            val str = URL(url).path
            if(str.startsWith("/static")) {
                val len = str.lastIndexOf("/") + 1
                if (str.length - len > 0) {
                    return str.substring(str.lastIndexOf("/") + 1)
                }
            }
        } catch (e: MalformedURLException) {
            LogUtils.logD("LZRushWeb", e.message ?: "")
        }
        return ""
    }

}
