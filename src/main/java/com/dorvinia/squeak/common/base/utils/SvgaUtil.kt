package com.dorvinia.squeak.common.base.utils

import android.content.Context
import android.net.http.HttpResponseCache
import com.dorvinia.cylavik.lzlogan.Logz
import java.io.File
import java.io.IOException

/**
 * SVGA animations are fetched over HttpURLConnection, which caches only when an HTTP response cache
 * is installed: the application installs one in its cache folder at start.
 */
object SvgaUtil {

    private const val CACHE_DIR = "svga_http"
    private const val CACHE_SIZE = 128L * 1024 * 1024

    fun initSvgaHttpCacheDir(context: Context?) {
        val cacheRoot = context?.cacheDir ?: return
        try {
            if (HttpResponseCache.getInstalled() == null) {
                HttpResponseCache.install(File(cacheRoot, CACHE_DIR), CACHE_SIZE)
            }
        } catch (e: IOException) {
            Logz.tag("SvgaUtil").e(e)
        }
    }
}
