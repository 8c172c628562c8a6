/*
 * Base class with no-op hooks for bridge events, which subclasses override one by one. By default,
 * JS is injected into every page, and no incoming message gets a reply.
 */
package com.dorvinia.cylavik.sdk.webview.jswebview.jsbridge

import com.dorvinia.cylavik.sdk.webview.LWebView
import com.dorvinia.cylavik.sdk.webview.jswebview.bean.JsCallbackDetail

abstract class JsBridgeMessageListener {
    /**
     * 是否注入js
     */
    open fun shouldInjectJs(view: LWebView, url: String): Boolean {
        return true
    }

    /**
     * @param method 消息type
     * @param params 消息内容
     * @param callbackId 消息回调id
     */
    open fun receiveMessage(
        method: String,
        params: String,
        callbackId: String
    ): JsCallbackDetail? {
        // Returning null means no callback detail is produced for this message.
        return null
    }

}
