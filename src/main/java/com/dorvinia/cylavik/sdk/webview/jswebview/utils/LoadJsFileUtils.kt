/*
 * Supplies the bridge JavaScript for injection: loadSimplifyJs prefers a script string from the
 * remote "webview" config and falls back to a bundled asset. Each asset is read once and kept in
 * its own soft-referenced cache. Asset text comes back with a javascript: prefix, so it forms a
 * javascript: URL; a failed read yields an empty string.
 */
package com.dorvinia.cylavik.sdk.webview.jswebview.utils

import android.content.Context
import com.google.gson.JsonSyntaxException
import com.zentezo.component.cloudconfig.CloudConfig
import com.dorvinia.cylavik.sdk.webview.jswebview.bean.WebViewConfig
import com.dorvinia.cylavik.sdk.webview.utils.LogUtils
import java.io.IOException
import java.io.InputStream
import java.lang.ref.SoftReference
import java.nio.charset.Charset

internal object LoadJsFileUtils {
    /**
     * Soft references let the garbage collector drop these strings under memory pressure; a
     * cleared cache just causes the asset to be read again.
     */
    private var mSimplifyJsCache: SoftReference<String>? = null
    private var mJsCache: SoftReference<String>? = null


    /**
     * Script that defines window.LZJSBridgeVersion as '2.0.0', read-only and non-configurable, so
     * page code can't overwrite or delete it.
     */
    internal var jsBridgeVersionObject = """Object.defineProperty(window, 'LZJSBridgeVersion', {
    writable: false,
    configurable: false,
    value: '2.0.0',
})"""

    private fun loadFileStringFromAssets(context: Context, filePath: String): String {
        val assetManager = context.assets
        var stream: InputStream? = null
        try {
            stream = assetManager.open(filePath)
            val bytes = stream?.readBytes()
            return "javascript:${bytes?.toString(Charset.forName("UTF-8"))}"
        } catch (e: IOException) {
            LogUtils.logE("JsBridge", e)
        } catch (e: OutOfMemoryError) {
            try {
                stream?.reset()
            } catch (e: Exception) {
                LogUtils.logE("JsBridge", e)
            }
        } finally {
            try {
                stream?.close()
            } catch (e: Exception) {
            }
        }
        return ""
    }

    private fun loadSimplifyJsFromAssets(context: Context): String {
        val lizhiJsCache: String? = mSimplifyJsCache?.get()
        // A blank cached value counts as a miss, so an empty result from a failed read is retried
        // on the next call instead of being served.
        return if (!lizhiJsCache.isNullOrBlank()) {
            LogUtils.logI("JsBridge", "getSimplifyLizhiJs using cache jsbridge")
            lizhiJsCache
        } else {
            val jsbridge = loadFileStringFromAssets(context, "lizhijs_simplify.js")
            mSimplifyJsCache = SoftReference<String>(jsbridge)
            jsbridge
        }
    }

    fun loadLizhiJsFromAssets(context: Context): String {
        val lizhiJsCache: String? = mJsCache?.get()
        return if (!lizhiJsCache.isNullOrBlank()) {
            LogUtils.logI("JsBridge", "getLizhiJs using cache jsbridge")
            lizhiJsCache
        } else {
            val jsbridge = loadFileStringFromAssets(context, "js/lizhijs.js")
            mJsCache = SoftReference<String>(jsbridge)
            jsbridge
        }
    }

    fun loadSimplifyJs(context: Context): String {
        var jsbridge: String? = null
        val configJson = CloudConfig.getConfigJson("webview")
        if (!configJson.isNullOrEmpty()) {
            try {
                // Malformed JSON is logged and treated as absent; a null parse result or an empty
                // simplifyJsbridge also falls back to the asset. The config script is returned as
                // is, with no prefix and no caching.
                GsonInstance.get().fromJson(configJson, WebViewConfig::class.java)?.let {
                    jsbridge = it.simplifyJsbridge
                }
            } catch (e: JsonSyntaxException) {
                LogUtils.logE("JsBridge", e)
            }
        }

        return if (!jsbridge.isNullOrEmpty()) {
            LogUtils.logD("JsBridge", "load simplify js from config center")
            jsbridge!!
        } else {
            LogUtils.logD("JsBridge", "load simplify js from assets")
            loadSimplifyJsFromAssets(context)
        }
    }
}
