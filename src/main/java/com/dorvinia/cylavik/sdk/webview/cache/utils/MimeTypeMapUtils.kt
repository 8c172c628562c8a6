/*
 * Finds MIME types for web resources from a URL or a file extension. The platform MimeTypeMap is
 * asked first. A small built-in table is used when it returns null or blank, and anything that
 * table does not know becomes application/octet-stream. getMimeTypeFromUrl takes the extension
 * from the URL and then does the same lookup.
 */
package com.dorvinia.cylavik.sdk.webview.cache.utils

import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.dorvinia.cylavik.sdk.webview.utils.LogUtils

object MimeTypeMapUtils {

    private fun getBuildInMimeType(extension: String): String {
        // Only lowercase extensions match here; getFileExtensionFromUrl lowercases its result, but
        // getMimeTypeFromExtension passes its argument through unchanged.
        val ret = when(extension) {
            "js", "mjs" -> {
                "application/javascript"
            }
            "html" -> {
                "text/html"
            }
            "css" -> {
                "text/css"
            }
            "gif" -> {
                "image/gif"
            }
            "png" -> {
                "image/png"
            }
            "jpg" -> {
                "image/jpeg"
            }
            "webp" -> {
                "image/webp"
            }
            else -> {
                "application/octet-stream"
            }
        }
        LogUtils.logD("getBuildInMimeType $extension return $ret" )
        return ret
    }

    /*
    * 从URL上获得扩展名
    * */
    @JvmStatic
    fun getFileExtensionFromUrl(paramUrl: String): String {
        var extension = paramUrl.lowercase()
        if (!TextUtils.isEmpty(extension)) {
            var fragment = extension.lastIndexOf('#')
            if (fragment > 0) {
                extension = extension.substring(0, fragment)
            }
            fragment = extension.lastIndexOf('?')
            if (fragment > 0) {
                extension = extension.substring(0, fragment)
            }
            fragment = extension.lastIndexOf('/')
            if (fragment >= 0) {
                extension = extension.substring(fragment + 1)
            }
            // A last segment with no dot returns an empty string, which the built-in table maps to
            // application/octet-stream.
            if (extension.isNotEmpty()) {
                val dotPos = extension.lastIndexOf('.')
                if (dotPos >= 0) {
                    extension = extension.substring(dotPos + 1)
                    return extension
                }
            }
        }
        return ""
    }

    fun getMimeTypeFromExtension(extension: String): String {
        val typeFromMap = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        // isNullOrBlank covers both a missing mapping and an empty string from the platform.
        return if (typeFromMap.isNullOrBlank()) {
            getBuildInMimeType(extension)
        } else {
            typeFromMap
        }
    }

    fun getMimeTypeFromUrl(url: String): String {
        val extension = getFileExtensionFromUrl(url)
        val typeFromMap = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        return if (typeFromMap.isNullOrBlank()) {
            getBuildInMimeType(extension)
        } else {
            typeFromMap
        }
    }
}
