/*
 * Wraps the web cache service and the JS bridge URL whitelist behind one object. The cache methods
 * pass straight through to the LZRushWeb singleton, and setJsWhiteList replaces the bridge's URL
 * pattern list.
 */
package com.dorvinia.squeak.common.base.manager.webview

import com.dorvinia.cylavik.sdk.webview.cache.LZRushWeb
import com.dorvinia.cylavik.sdk.webview.jswebview.JsBridgeConfig
import com.dorvinia.squeak.common.base.bean.SyncServerInfo

object WebViewManager {

    /**
     * Regex that matches http or https URLs on either listed domain or any of its subdomains,
     * optionally followed by a path, query or fragment.
     */
    const val DEFAULT_WHITE_LIST = "^https?://([a-zA-Z0-9\\._\\-]+\\.)?(voicelive\\.example|voiceapp\\.example)([?#/].*)?$"

    fun requestCache() {
        LZRushWeb.getInstance().requestCacheFileUpdate()
    }

    fun requestCacheDelayed(delayTimes: Long) {
        LZRushWeb.getInstance().requestCacheFileUpdateDelayed(delayTimes)
    }

    fun setJsWhiteList(jsWhiteList: List<SyncServerInfo.JsWhiteList>?) {
        // A null list leaves the current whitelist unchanged; an empty list sets an empty
        // whitelist.
        jsWhiteList?.let { list ->
            val newList = ArrayList<String>(list.size)
            list.forEachIndexed { index, jsWhiteList ->
                newList.add(jsWhiteList.url)
            }
            // The new list replaces the old one rather than adding to it, and it keeps the input
            // order.
            JsBridgeConfig.urlPatternWhiteList = newList
        }
    }

    fun clearCache() {
        LZRushWeb.getInstance().clearCache()
    }
}
