/*
 * States what each bridge implementation must provide for one LJavaScriptWebView. An
 * implementation holds an optional message listener and wraps the caller's web and chrome clients.
 * It carries data both ways: triggerJsEvent pushes a named event into the page, and nativeCallback
 * answers a call the page made, keyed by its callback id. onDestroy and onDetachedFromWindow let
 * it follow the view's lifecycle.
 */
package com.dorvinia.cylavik.sdk.webview.jswebview.jsbridge

import android.webkit.ValueCallback
import com.dorvinia.cylavik.sdk.webview.LWebChromeClient
import com.dorvinia.cylavik.sdk.webview.LWebViewClient
import com.dorvinia.cylavik.sdk.webview.jswebview.LJavaScriptWebView
import com.dorvinia.cylavik.sdk.webview.jswebview.bean.JsCallbackDetail
import com.dorvinia.cylavik.sdk.webview.jswebview.bean.JsTriggerDetail

/**
 * getWebViewClient must return a client even when given null, while the chrome client wrapper may
 * return null. Either triggerJsEvent callback may be null when no result is needed.
 */
interface LZJsBridgeInterface {
    /**
     * 所属 webview
     */
    fun getWebView(): LJavaScriptWebView
    /**
     * jsb 消息监听
     */
    fun getJsBridgeMessageListener(): JsBridgeMessageListener?

    fun setJsBridgeMessageListener(jsBridgeMessageListener: JsBridgeMessageListener?)

    /**
     * 初始化 js配置
     */
    fun initJsSettings()

    /**
     * 是否注入js
     */
    fun isInjectJs(): Boolean

    /**
     * 包装WebViewClient
     */
    fun getWebViewClient(webViewClient: LWebViewClient?): LWebViewClient

    /**
     * 包装 WebChromeClient
     */
    fun getWebChromeClient(webChromeClient: LWebChromeClient?): LWebChromeClient?

    /**
     * 触发 js 回调
     */
    fun triggerJsEvent(retJson: JsTriggerDetail, callback: ValueCallback<String>?)

    /**
     * 触发 js 回调
     */
    fun triggerJsEvent(eventName: String, jsonParam: String?, callback: ValueCallback<String>?)

    /**
     * h5 jsb的回调需要
     */
    fun nativeCallback(ret: JsCallbackDetail)

    /**
     * 当前webview被销毁
     */
    fun onDestroy()

    /**
     * 当前webview 被Detach
     */
    fun onDetachedFromWindow()

}
