/*
 * Picks the bridge implementation for a web view. When JsBridgeConfig reports the simplified
 * bridge as enabled, SimplifyJsBridgeImpl is used; otherwise LizhiJsBridgeImpl is used. Every call
 * builds a new instance bound to the given view.
 */
package com.dorvinia.cylavik.sdk.webview.jswebview.jsbridge

import com.dorvinia.cylavik.sdk.webview.jswebview.JsBridgeConfig
import com.dorvinia.cylavik.sdk.webview.jswebview.LJavaScriptWebView
import com.dorvinia.cylavik.sdk.webview.jswebview.jsbridge.impl.LizhiJsBridgeImpl
import com.dorvinia.cylavik.sdk.webview.jswebview.jsbridge.impl.SimplifyJsBridgeImpl

object JsBridgeFactory {

    /**
     * 创建
     */
    fun create(webView: LJavaScriptWebView): LZJsBridgeInterface {
        return if (JsBridgeConfig.isEnableSimplyJsBridge()) {
            //如果你期望一个极简的js bridge就选择它
            SimplifyJsBridgeImpl(webView)
        } else {
            LizhiJsBridgeImpl(webView)
        }
    }
}
