/*
 * Connects an LJavaScriptWebView with page JavaScript. It registers LizhiJsInterface as
 * "AndroidJsBridge", and the wrapping web client injects the loaded script when a page finishes.
 * Each postMessage call goes through the URL verifier and the sign interceptor to the listener,
 * and replies return as CustomEvents dispatched on document. The wrapper client and the interface
 * share pageUrl and mIsInjectJs. initJsSettings must run first so the script text exists, and the
 * client from getWebViewClient must be installed, or pageUrl stays empty and nothing is injected.
 */
package com.dorvinia.cylavik.sdk.webview.jswebview.jsbridge.impl

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Handler
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback

import com.google.gson.Gson
import com.dorvinia.cylavik.sdk.webview.LSslError
import com.dorvinia.cylavik.sdk.webview.LSslErrorHandler
import com.dorvinia.cylavik.sdk.webview.LWebChromeClient
import com.dorvinia.cylavik.sdk.webview.LWebResourceError
import com.dorvinia.cylavik.sdk.webview.LWebResourceRequest
import com.dorvinia.cylavik.sdk.webview.LWebResourceResponse
import com.dorvinia.cylavik.sdk.webview.LWebView
import com.dorvinia.cylavik.sdk.webview.LWebViewClient
import com.dorvinia.cylavik.sdk.webview.jswebview.JsBridgeConfig
import com.dorvinia.cylavik.sdk.webview.jswebview.LJavaScriptWebView
import com.dorvinia.cylavik.sdk.webview.jswebview.bean.JsCallbackDetail
import com.dorvinia.cylavik.sdk.webview.jswebview.bean.JsTriggerDetail
import com.dorvinia.cylavik.sdk.webview.jswebview.jsbridge.JsBridgeMessageListener
import com.dorvinia.cylavik.sdk.webview.jswebview.jsbridge.LZJsBridgeInterface
import com.dorvinia.cylavik.sdk.webview.jswebview.jsbridge.sign.JsbUrlVerifier
import com.dorvinia.cylavik.sdk.webview.jswebview.jsbridge.sign.SignMethodInterceptor
import com.dorvinia.cylavik.sdk.webview.jswebview.utils.GsonInstance
import com.dorvinia.cylavik.sdk.webview.jswebview.utils.LoadJsFileUtils
import com.dorvinia.cylavik.sdk.webview.rds.WebViewEventReporter
import com.dorvinia.cylavik.sdk.webview.utils.LogUtils
import com.dorvinia.cylavik.sdk.webview.utils.webViewMainHandler

import java.net.URI

class SimplifyJsBridgeImpl(private val webView: LJavaScriptWebView) : LZJsBridgeInterface {

    /**
     * Becomes true once injection starts in onPageFinished, which blocks a second injection. It is
     * reset only in onPageStarted, when the new URL's scheme differs from
     * JsBridgeConfig.urlFilterScheme.
     */
    private var mIsInjectJs = false
    /**
     * Script text read in initJsSettings. While it is null or empty, onPageFinished injects
     * nothing.
     */
    private var mLizhiJs: String? = null
    /**
     * Starts as an empty listener object. The setter replaces it, and onDestroy sets it to null,
     * after which incoming messages get no reply from the listener.
     */
    private var jsBridgeMessageListener: JsBridgeMessageListener? = object : JsBridgeMessageListener() {}
    private val lizhiJsInterface = LizhiJsInterface()
    private val mHandler: Handler = webViewMainHandler

    /**
     * Last URL seen by onPageStarted, checked by jsbUrlVerifier for every message. It is empty
     * until the first page starts.
     */
    private var pageUrl: String = ""

    private val gson: Gson by lazy {
        GsonInstance.get()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initJsSettings() {
        // Only methods marked @JavascriptInterface are reachable from the page. That means log and
        // postMessage, but not nativeCallback.
        webView.addJavascriptInterface(lizhiJsInterface, "AndroidJsBridge")
        val context = webView.context
        mLizhiJs = LoadJsFileUtils.loadSimplifyJs(context)
    }

    inner class LizhiJsInterface {
        private val jsbUrlVerifier = JsbUrlVerifier()
        private val jsbInterceptor = SignMethodInterceptor()

        @JavascriptInterface
        fun log(msg: String?) {
            LogUtils.logI("JsBridge", "log:msg=$msg")
        }

        /**
         * Serializes the detail to JSON and passes it as the init object of a
         * 'LizhiJSBridgeCallback' CustomEvent. The script runs through webView.post, because
         * callers may be on a bridge thread rather than the view thread.
         */
        fun nativeCallback(ret: JsCallbackDetail) {
            val data = gson.toJson(ret)
            LogUtils.logD("JsBridge", "nativeCallback data=$data")
            val javaScriptString =
                "(function() { var event = new CustomEvent('LizhiJSBridgeCallback', $data);\ndocument.dispatchEvent(event)}());"
                    .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
            webView.post { webView.loadJavaScriptString(javaScriptString) { s -> LogUtils.logD("JsBridge", "onReceiveValue s=$s") } }
        }

        @JavascriptInterface
        fun postMessage(method: String?, params: String?, callback: String) {
            LogUtils.logD("JsBridge", "postMessage method = $method, params = $params, callback = $callback")

            // 参数校验
            if (method.isNullOrBlank()) {
                WebViewEventReporter.reportScriptMessageError(
                    pageUrl, true, null, method,
                    params, 1, "method is null or blank"
                )
            }
            val safeParams = getSafeParams(params, method)

            if (method != null) {
                // pageUrl is read when the post runs, so a navigation that happened in between is
                // judged by its newer URL.
                mHandler.post {
                    if (jsbUrlVerifier.isMatched(pageUrl)) {
                        // When the interceptor returns true, it has consumed the message and the
                        // listener is skipped.
                        if (!jsbInterceptor.interceptor(webView, method, safeParams, callback)) {
                            // When the listener returns null, no callback event is dispatched
                            // here.
                            jsBridgeMessageListener?.receiveMessage(method, safeParams, callback)?.let { nativeCallback(it) }
                        }
                    } else {
                        // A page that fails verification is reported with code 2, and the page
                        // receives status "noPermission" under the same callback id.
                        WebViewEventReporter.reportScriptMessageError(
                            pageUrl, true, null, method,
                            params, 2, "Permission Denied"
                        )
                        nativeCallback(JsCallbackDetail(callback).put(
                            "status", "noPermission"))
                    }
                }
            }
        }

        /**
         * Normalizes params. null, "", "  " and "undefined" each become "{}" and are reported with
         * code 1, while '{"a":1}' passes through unchanged.
         */
        private fun getSafeParams(params: String?, method: String?): String {
            var safeParams = params
            if (params.isNullOrBlank()) {
                safeParams = "{}"
                WebViewEventReporter.reportScriptMessageError(
                    pageUrl, true, null, method,
                    params, 1, "params is null or blank"
                )
            }

            if (params == "undefined") {
                safeParams = "{}"
                WebViewEventReporter.reportScriptMessageError(
                    pageUrl, true, null, method,
                    params, 1, "params is 'undefined'"
                )
            }
            // safeParams cannot be null here, since null params were replaced above. The fallback
            // only satisfies the non-null return type.
            return safeParams ?: "{}"
        }
    }

    /**
     * Routes outside callers through the interface's path, so they get the same escaping and
     * posting to the view.
     */
    override fun nativeCallback(ret: JsCallbackDetail) {
        this.lizhiJsInterface.nativeCallback(ret)
    }

    /**
     * Fires 'LizhiJSBridgeListener' rather than the callback event. The optional callback receives
     * evaluateJavascript's result string.
     */
    override fun triggerJsEvent(retJson: JsTriggerDetail, callback: ValueCallback<String>?) {
        val data = gson.toJson(retJson)
        LogUtils.logD("JsBridge", "triggerJsEvent data=$data")
        val javaScriptString = "(function() { var event = new CustomEvent('LizhiJSBridgeListener', $data);\ndocument.dispatchEvent(event)}());"
        webView.post {
            webView.evaluateJavascript(javaScriptString) { s ->
                LogUtils.logD("JsBridge", "onReceiveValue s=$s")
                callback?.onReceiveValue(s)
            }
        }
    }

    /**
     * Wraps an event name and raw JSON parameters into a JsTriggerDetail before dispatching it.
     */
    override fun triggerJsEvent(eventName: String, jsonParam: String?, callback: ValueCallback<String>?) {
        this.triggerJsEvent(JsTriggerDetail(eventName).also {
            it.putParams(jsonParam)
        }, callback)
    }

    override fun getJsBridgeMessageListener(): JsBridgeMessageListener? {
        return this.jsBridgeMessageListener
    }

    override fun setJsBridgeMessageListener(jsBridgeMessageListener: JsBridgeMessageListener?) {
        this.jsBridgeMessageListener = jsBridgeMessageListener
    }

    /**
     * A single instance, so removeCallbacks can cancel the pending fallback scheduled in
     * onPageFinished.
     */
    private val mRunnable = Runnable { afterLoadJsBridge() }

    override fun getWebView(): LJavaScriptWebView = webView

    /**
     * Always returns a client, even for a null argument. Every callback is forwarded to the given
     * client, and page start and finish also track pageUrl and handle injection.
     */
    override fun getWebViewClient(webViewClient: LWebViewClient?): LWebViewClient {
        return object : LWebViewClient() {

            override fun onPageStarted(view: LWebView, url: String, favicon: Bitmap?) {
                try {
                    // A malformed URL makes URI.create throw. The error is logged, the flag is
                    // left unchanged, and pageUrl is still updated below.
                    val uri = URI.create(url)
                    if (JsBridgeConfig.urlFilterScheme != uri.scheme) {
                        mIsInjectJs = false
                    }
                } catch (e: Exception) {
                    LogUtils.logE("JsBridge", e)
                }
                pageUrl = url
                webViewClient?.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: LWebView, url: String) {
                try {
                    val injectJs = mLizhiJs
                    // Injection needs the listener to opt in. A null listener counts as false.
                    val isInjectJs = getJsBridgeMessageListener()?.shouldInjectJs(view, url) ?: false
                    if (isInjectJs && !mIsInjectJs) {
                        val uri: URI = URI.create(url)
                        if (JsBridgeConfig.urlFilterScheme != uri.scheme) {
                            if (injectJs?.isNotEmpty() == true) {
                                LogUtils.logI("JsBridge", "onPageFinished, InjectJs. url: $url")
                                // Set before evaluation so that afterLoadJsBridge fires
                                // loadJavascriptCallBack once. Whichever comes first, the script
                                // result or the 500 ms timer, clears the flag, and the later one
                                // does nothing.
                                getWebView().isLoadJavascript = true
                                // The version object is submitted before the bridge script itself.
                                getWebView().evaluateJavascript(LoadJsFileUtils.jsBridgeVersionObject, null)
                                getWebView().evaluateJavascript(mLizhiJs) {
                                    LogUtils.logI("JsBridge", "JSWebViewActivity Webview onPageFinished onReceiveValue $it")
                                    // The script's result has arrived, so the fallback timer is no
                                    // longer needed.
                                    mHandler.removeCallbacks(mRunnable)
                                    afterLoadJsBridge()
                                }
                                LogUtils.logI("JsBridge", "onPageFinished loadJsFromAssets")
                                // Fallback that runs afterLoadJsBridge if the evaluation result
                                // has not arrived within 500 ms.
                                mHandler.postDelayed(mRunnable, 500)
                                // Set as soon as injection is submitted, not when the script
                                // completes.
                                mIsInjectJs = true
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.logE("JsBridge", e)
                }
                // The wrapped client is notified after injection is started, and even when an
                // exception was caught above.
                webViewClient?.onPageFinished(view, url)
            }

            override fun onReceivedHttpError(view: LWebView, request: LWebResourceRequest, errorResponse: LWebResourceResponse) {
                webViewClient?.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onReceivedSslError(
                view: LWebView,
                handler: LSslErrorHandler?,
                error: LSslError?,
            ) {
                webViewClient?.onReceivedSslError(view, handler, error)
            }

            override fun shouldInterceptRequest(
                view: LWebView,
                url: String,
            ): LWebResourceResponse? {
                return webViewClient?.shouldInterceptRequest(view, url)
            }

            override fun shouldOverrideUrlLoading(
                view: LWebView,
                url: String,
            ): Boolean {
                // Without a wrapped client, false lets the WebView load the URL itself.
                return webViewClient?.shouldOverrideUrlLoading(view, url) ?: false
            }

            override fun onReceivedError(
                view: LWebView,
                errorCode: Int,
                description: String?,
                failingUrl: String?,
            ) {
                webViewClient?.onReceivedError(view, errorCode, description, failingUrl)
            }

            override fun shouldInterceptRequest(view: LWebView, request: LWebResourceRequest): LWebResourceResponse? {
                return webViewClient?.shouldInterceptRequest(view, request)
            }

            override fun shouldOverrideUrlLoading(view: LWebView, request: LWebResourceRequest): Boolean {
                return webViewClient?.shouldOverrideUrlLoading(view, request) ?: false
            }

            override fun onReceivedError(view: LWebView, request: LWebResourceRequest, error: LWebResourceError) {
                webViewClient?.onReceivedError(view, request, error)
            }

        }
    }

    /**
     * No wrapping is needed for the chrome client, so the given one is returned unchanged.
     */
    override fun getWebChromeClient(webChromeClient: LWebChromeClient?): LWebChromeClient? {
        return webChromeClient
    }

    override fun isInjectJs(): Boolean {
        return this.mIsInjectJs
    }

    override fun onDestroy() {
        webView.removeJavascriptInterface(this.mLizhiJs)
        webView.removeJavascriptInterface("AndroidJsBridge")
        // Cancels a pending fallback so loadJavascriptCallBack does not run after destroy.
        mHandler.removeCallbacks(mRunnable)
        setJsBridgeMessageListener(null)
    }

    override fun onDetachedFromWindow() {
        // Only the timer is cancelled here. The interface and the listener stay registered.
        mHandler.removeCallbacks(mRunnable)
    }

    /**
     * Called by both the timer and the script result. The flag check lets only the first caller
     * trigger loadJavascriptCallBack.
     */
    private fun afterLoadJsBridge() {
        if (getWebView().isLoadJavascript) {
            getWebView().isLoadJavascript = false
            getWebView().loadJavascriptCallBack()
        }
    }

}
