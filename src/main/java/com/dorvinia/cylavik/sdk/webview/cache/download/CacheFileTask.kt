/*
 * Describes one cached download: from a URL and priority it fixes the cache folder, a final file
 * name and a temporary name beside it, so a download can be written to the temp file and renamed
 * to the final one once complete. The File getters rebuild their paths from these fields on each
 * access.
 */
package com.dorvinia.cylavik.sdk.webview.cache.download

import android.content.Context
import com.zentezo.component.basetool.algorithm.Md5Util
import com.dorvinia.cylavik.sdk.webview.cache.request.ResponseCacheInfoBean
import com.dorvinia.cylavik.sdk.webview.cache.utils.CacheFilePathUtils
import com.dorvinia.cylavik.sdk.webview.cache.utils.MimeTypeMapUtils
import com.dorvinia.cylavik.sdk.webview.utils.LogUtils
import java.io.File

class CacheFileTask {
    var url = ""
    var priority: Int = -1
    var downloadPath: String = ""
        private set
    var finalFileName = ""
        private set
    var tempFileName = ""
        private set

    constructor(context: Context, url: String, priority: Int) {
        this.url = url
        this.priority = priority

        // The name is the URL's MD5 plus its extension, e.g. a .js URL gives "<md5>.js" and a temp
        // name of "<md5>.js.tmp"; if either call throws, a name taken from the URL is used
        // instead.
        finalFileName = try {
            Md5Util.getStringMD5String(this.url) + "." +
                    MimeTypeMapUtils.getFileExtensionFromUrl(this.url)
        } catch (e: Exception) {
            LogUtils.logE("LZRushWeb", e)
            CacheFilePathUtils.getFileNameFromUrl(this.url)
        }

        tempFileName = "${finalFileName}.tmp"
        downloadPath = CacheFilePathUtils.getCachePathWithPriority(context, this.priority)
    }

    val downloadPathFile: File
        get() = File(downloadPath)

    val finalFile: File
        get() = File("${downloadPath}${File.separator}${finalFileName}")

    val tempFile: File
        get() = File("${downloadPath}${File.separator}${tempFileName}")

    /**
     * Carries only url and priority, enough to identify the pending download record.
     */
    fun toCacheResource(): ResponseCacheInfoBean.CacheResource {
        return ResponseCacheInfoBean.CacheResource().also {
            it.url = url
            it.priority = priority
        }
    }
}
