/*
 * Decides whether a page URL may use the JS bridge: a cached approval passes at once; otherwise
 * each whitelist regex must match the whole URL. A match is cached, and a miss on every pattern
 * evicts the URL from the cache.
 */
package com.dorvinia.cylavik.sdk.webview.jswebview.jsbridge.sign

import com.dorvinia.cylavik.sdk.webview.jswebview.JsBridgeConfig
import com.dorvinia.cylavik.sdk.webview.utils.LogUtils
import kotlin.text.Regex

class JsbUrlVerifier {
    /**
     * Read afresh on every access, so whitelist changes apply to the next check.
     */
    private val urlPatterns: List<String>
        get() = JsBridgeConfig.urlPatternWhiteList

    fun isMatched(url: String): Boolean {
        if (JsbVerifiedUrls.hasPermission(url)) {
            return true
        }
        for (pattern in urlPatterns) {
            try {
                val regex = Regex(pattern)
                if (url.matches(regex)) {
                    JsbVerifiedUrls.save(url)
                    LogUtils.logD("JsBridge", "verified passed url $url")
                    return true
                }
            } catch (e: Exception) {
                // An invalid pattern throws here, is logged and skipped, and the loop moves on to
                // the next pattern.
                LogUtils.logE(e)
            }
        }

        LogUtils.logE("JsBridge", "verified error url $url")
        JsbVerifiedUrls.remove(url)
        return false
    }
}
