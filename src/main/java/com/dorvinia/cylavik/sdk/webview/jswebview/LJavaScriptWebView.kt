/*
 * Adds to LWebView a JavaScript bridge that this view owns and that carries all JS traffic.
 * initWebView runs the base setup, then the initExtensions hook, then creates the bridge, turns on
 * JavaScript and installs the bridge's default clients. Any client set later is wrapped by the
 * bridge before it reaches the base view. Calls and callbacks from native code to JS are sent
 * through the bridge, which is torn down on destroy and told about detachment.
 */
package com.dorvinia.cylavik.sdk.webview.jswebview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.ValueCallback
import com.dorvinia.cylavik.sdk.webview.LWebChromeClient
import com.dorvinia.cylavik.sdk.webview.LWebView
import com.dorvinia.cylavik.sdk.webview.LWebViewClient
import com.dorvinia.cylavik.sdk.webview.jswebview.bean.JsCallbackDetail
import com.dorvinia.cylavik.sdk.webview.jswebview.bean.JsTriggerDetail
import com.dorvinia.cylavik.sdk.webview.jswebview.jsbridge.JsBridgeFactory
import com.dorvinia.cylavik.sdk.webview.jswebview.jsbridge.JsBridgeMessageListener
import com.dorvinia.cylavik.sdk.webview.jswebview.jsbridge.LZJsBridgeInterface
import com.dorvinia.cylavik.sdk.webview.jswebview.jsbridge.LoadJavaScript

open class LJavaScriptWebView : LWebView, LoadJavaScript {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Assigned in setupJsBridge; using it earlier, through the client setters or the listener,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var jsBridge: LZJsBridgeInterface

    open var jsBridgeMessageListener: JsBridgeMessageListener? = null
        set(value) {
            // Null installs an empty listener instead, so the bridge always holds a listener while
            // the getter still returns null.
            if (value != null) {
                jsBridge.setJsBridgeMessageListener(value)
            } else {
                jsBridge.setJsBridgeMessageListener(object : JsBridgeMessageListener() {})
            }
            field = value
        }


    override fun initWebView(context: Context) {
        // Order matters: initExtensions runs before the bridge exists, so an override there must
        // not set clients or a listener.
        super.initWebView(context)
        initExtensions()
        setupJsBridge()
    }

    protected open fun initExtensions() {
        /**
         *  for override
         * */
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected fun setupJsBridge() {
        // The bridge must exist before any client is installed, because the overridden client
        // setters ask it to wrap them.
        jsBridge = JsBridgeFactory.create(this)
        /**
         * 初始化JsBridge默认属性
         * */
        setJavaScriptEnabled(true)
        //移除 searchBox 的 js Interface
        removeJavascriptInterface("searchBoxJavaBridge_")

        // The following calls go through this class's overridden setters, so each installs
        // whatever the bridge returns for a null client.
        jsBridge.initJsSettings()
        /** 设置默认的WebChromeClient、 WebViewClient */
        setWebChromeClient(jsBridge.getWebChromeClient(null))
        setWebViewClient(jsBridge.getWebViewClient(null))
    }

    open fun isInjectJs(): Boolean {
        return jsBridge.isInjectJs()
    }

    override fun loadJavaScriptString(javascript: String) {
        // No callback is given, so the script's result is dropped.
        evaluateJavascript(javascript, null)
    }

    override fun loadJavaScriptString(javascript: String, callback: ValueCallback<String>?) {
        evaluateJavascript(javascript, callback)
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    override fun loadJavascriptCallBack() {
    }

    override fun destroy() {
        // The bridge is released before the base view is destroyed.
        jsBridge.onDestroy()
        super.destroy()
    }

    override fun onDetachedFromWindow() {
        // Unlike destroy, the bridge is notified after the base class has handled the detachment.
        super.onDetachedFromWindow()
        jsBridge.onDetachedFromWindow()
    }

    override fun setWebChromeClient(webChromeClient: LWebChromeClient?) {
        // Every chrome client, null included, goes to the bridge first, so the base view only
        // receives the bridge's result.
        super.setWebChromeClient(jsBridge.getWebChromeClient(webChromeClient))
    }

    override fun setWebViewClient(webViewClient: LWebViewClient?) {
        // Same wrapping as for chrome clients.
        super.setWebViewClient(jsBridge.getWebViewClient(webViewClient))
    }

    /**
     * 触发JS执行
     * @param ret 回调对象
     */
    open fun triggerJsCallback(ret: JsCallbackDetail) {
        jsBridge.nativeCallback(ret)
    }

    /**
     * 触发JS执行
     * @param retJson 回调对象
     * @param callback 回调结果
     */
    open fun triggerJsEvent(
        retJson: JsTriggerDetail,
        callback: ValueCallback<String>?
    ) {
        jsBridge.triggerJsEvent(retJson, callback)
    }

    /**
     * 触发JS执行
     * @param retJson 回调对象
     */
    open fun triggerJsEvent(retJson: JsTriggerDetail) {
        // Same as the two-argument form, with no result callback.
        jsBridge.triggerJsEvent(retJson, null)
    }

    /**
     * 触发JS执行
     * @param eventName 触发的动作
     * @param jsonParam 触发附带的数据
     * @param callback 回调结果
     */
    override fun triggerJsEvent(
        eventName: String, jsonParam: String?, callback: ValueCallback<String>?
    ) {
        jsBridge.triggerJsEvent(eventName, jsonParam, callback)
    }

    /**
     * 触发JS执行
     * @param eventName 处理的动作
     * @param jsonParam 触发附带的数据
     */
    override fun triggerJsEvent(eventName: String, jsonParam: String?) {
        // Passes a null callback, so any value the event returns is not reported back.
        jsBridge.triggerJsEvent(eventName, jsonParam, null)
    }
}
