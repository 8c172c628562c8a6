/*
 * Wraps caller-supplied chrome and view clients so a web view carries a JS bridge. Chrome events
 * pass straight through. The view client injects the bridge script when a page finishes, and it
 * hands URLs with the bridge scheme to LizhiJSBridge.handleJsRequest instead of loading them.
 * initJsSettings has to run before pages finish, because it loads the script text that
 * onPageFinished injects. mIsInjectJs, the shared main-thread handler and mRunnable tie each
 * injection to afterLoadJsBridge, which acts once because it clears the isLoadJavascript flag it
 * checks. Native results go back into the page through nativeCallback and triggerJsEvent.
 */
package com.dorvinia.cylavik.sdk.webview.jswebview.jsbridge.impl

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.webkit.ValueCallback

import com.google.gson.Gson
import com.dorvinia.cylavik.sdk.webview.LConsoleMessage
import com.dorvinia.cylavik.sdk.webview.LFileChooserParams
import com.dorvinia.cylavik.sdk.webview.LJsPromptResult
import com.dorvinia.cylavik.sdk.webview.LJsResult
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
import com.dorvinia.cylavik.sdk.webview.jswebview.utils.GsonInstance
import com.dorvinia.cylavik.sdk.webview.jswebview.utils.LoadJsFileUtils
import com.dorvinia.cylavik.sdk.webview.utils.LogUtils
import com.dorvinia.cylavik.sdk.webview.utils.webViewMainHandler

import java.net.URI

/**
 * Routes pages through a custom-scheme JS bridge. Pages whose URL scheme differs from
 * JsBridgeConfig.urlFilterScheme get the bridge script injected. URLs with that scheme are
 * consumed as bridge requests and never loaded.
 */
@Deprecated(message = "should use JavascriptInterfaceImpl instead")
public class LizhiJsBridgeImpl(webView: LJavaScriptWebView) : LZJsBridgeInterface {

    // region Properties

    private val webView: LJavaScriptWebView = webView

    /**
     * Returns the same web view that was passed to the constructor.
     */
    override fun getWebView(): LJavaScriptWebView = webView

    /**
     * Starts as an empty anonymous subclass, so shouldInjectJs gives whatever the base class
     * returns until a listener is set. A null listener makes onPageFinished's `== true` check
     * fail, so nothing is injected.
     */
    private var jsBridgeMessageListener: JsBridgeMessageListener? = object : JsBridgeMessageListener() {
    }

    override fun getJsBridgeMessageListener(): JsBridgeMessageListener? = jsBridgeMessageListener

    /**
     * Passing null turns injection off, since onPageFinished requires shouldInjectJs to return
     * true.
     */
    override fun setJsBridgeMessageListener(jsBridgeMessageListener: JsBridgeMessageListener?) {
        this.jsBridgeMessageListener = jsBridgeMessageListener
    }

    /**
     * Assigned only in initJsSettings, from the web view's context.
     */
    private lateinit var context: Context
    private val mHandler: Handler = webViewMainHandler
    /**
     * Bridge script text loaded from assets. It stays null until initJsSettings runs, and a null
     * or empty value makes onPageFinished skip injection.
     */
    private var mLizhiJs: String? = null
    /**
     * Set when the script is injected and cleared when the next non-bridge page starts, so one
     * page never gets the script twice.
     */
    private var mIsInjectJs: Boolean = false
    private val gson: Gson by lazy { GsonInstance.get() }

    /**
     * Fallback posted 500 ms after injection. It is removed when the evaluate callback arrives, on
     * detach and on destroy.
     */
    private val mRunnable: Runnable = object : Runnable {

        override fun run() {
            afterLoadJsBridge()
        }
    }

    // endregion

    // region Method to Implement

    override fun getWebChromeClient(webChromeClient: LWebChromeClient?): LWebChromeClient {

        // Every callback forwards to the given client. With no client, the Boolean handlers return
        // false.
        return object : LWebChromeClient() {

            override fun onReceivedTitle(view: LWebView?, title: String?) {
                webChromeClient?.onReceivedTitle(view, title)
            }

            override fun onProgressChanged(view: LWebView?, newProgress: Int) {
                webChromeClient?.onProgressChanged(view, newProgress)
            }

            override fun onJsAlert(view: LWebView?, url: String?, message: String?, result: LJsResult?): Boolean {
                return webChromeClient?.onJsAlert(view, url, message, result) ?: false
            }

            override fun onJsConfirm(view: LWebView?, url: String?, message: String?, result: LJsResult?): Boolean {
                return webChromeClient?.onJsConfirm(view, url, message, result) ?: false
            }

            override fun onJsPrompt(
                view: LWebView?,
                url: String?,
                message: String?,
                defaultValue: String?,
                result: LJsPromptResult?
            ): Boolean {
                return webChromeClient?.onJsPrompt(view, url, message, defaultValue, result) ?: false
            }

            override fun onConsoleMessage(lConsoleMessage: LConsoleMessage?): Boolean {
                return webChromeClient?.onConsoleMessage(lConsoleMessage) ?: false
            }

            override fun onShowFileChooser(
                webView: LWebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: LFileChooserParams?
            ): Boolean {
                return webChromeClient?.onShowFileChooser(
                    webView,
                    filePathCallback,
                    fileChooserParams
                ) ?: false
            }
        }
    }

    override fun getWebViewClient(webViewClient: LWebViewClient?): LWebViewClient {

        return object : LWebViewClient() {

            /**
             * URL from the latest onPageStarted. The request-based shouldOverrideUrlLoading passes
             * it as the page URL of bridge requests.
             */
            private var pageUrl: String = ""

            override fun onPageStarted(view: LWebView, url: String, favicon: Bitmap?) {

                try {
                    // A page at an https URL has a scheme other than the bridge scheme, so the
                    // flag is reset. A bridge-scheme URL leaves it alone. If URI.create throws on
                    // a malformed URL, the catch logs it and the flag keeps its old value.
                    if (JsBridgeConfig.urlFilterScheme != URI.create(url).scheme) {
                        // 非JsBridge协议的页面开始加载时，重置为未注入状态，等待onPageFinished重新注入
                        mIsInjectJs = false
                    }

                } catch (ex: Exception) {
                    LogUtils.logE("JsBridge", ex)
                }

                // Recorded and forwarded even when the scheme check above threw.
                pageUrl = url
                webViewClient?.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: LWebView, url: String) {

                try {

                    // 如果js加载过，那就不再重复加载
                    val js = mLizhiJs
                    // All four conditions must hold: the listener agrees, nothing is injected yet,
                    // the URL is not a bridge URL, and the script is loaded. A URL that URI.create
                    // rejects lands in the catch, and the caller's client is still notified below.
                    if (jsBridgeMessageListener?.shouldInjectJs(view, url) == true && !mIsInjectJs
                        && JsBridgeConfig.urlFilterScheme != URI.create(url).scheme && !js.isNullOrEmpty()
                    ) {
                        LogUtils.logI("JsBridge", "onPageFinished, InjectJs." + " url: " + url)

                        // Marks the post-load step as pending. afterLoadJsBridge acts only while
                        // this is true, so the callback and the fallback cannot both run it.
                        webView.isLoadJavascript = true
                        // The version object is submitted before the bridge script itself.
                        webView.evaluateJavascript(LoadJsFileUtils.jsBridgeVersionObject, null)
                        webView.evaluateJavascript(js, object : ValueCallback<String> {

                            override fun onReceiveValue(s: String?) {
                                LogUtils.logI("JsBridge", "JSWebViewActivity Webview onPageFinished onReceiveValue $s")
                                // Cancels the pending fallback, so the post-load step runs here
                                // instead of 500 ms later.
                                mHandler.removeCallbacks(mRunnable)
                                afterLoadJsBridge()
                            }
                        })

                        // 注入回调未返回时，延时兜底执行
                        mHandler.postDelayed(mRunnable, 500)
                        // Set as soon as the script is submitted rather than when the callback
                        // returns. A second onPageFinished for the same page therefore does not
                        // inject again.
                        mIsInjectJs = true
                    } else {
                        LogUtils.logI(
                            "JsBridge",
                            "onPageFinished, URL WARN!"
                                    + " Can't InjectJs." + " mIsInjectJs=" + mIsInjectJs
                                    + ", finalUrl=" + url
                        )
                    }
                } catch (e: Exception) {
                    LogUtils.logE("JsBridge", e)
                }

                // The caller's client is notified after the injection attempt, whether it
                // injected, skipped or threw.
                webViewClient?.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(view: LWebView, urlString: String): Boolean {
                try {
                    // A bridge URL is consumed: it is handled and true is returned, so it is not
                    // loaded. This overload reports view.getUrl() as the page URL, while the
                    // request overload uses pageUrl. If parsing throws, the URL falls through to
                    // the caller's client.
                    if (JsBridgeConfig.urlFilterScheme == URI.create(urlString).scheme) {
                        // 交由JsBridge处理
                        LizhiJSBridge.handleJsRequest(
                            jsBridgeMessageListener,
                            webView,
                            urlString,
                            view.getUrl()
                        )

                        LogUtils.logI(
                            "JsBridge",
                            "JSWebViewActivity LizhiJSBridge.handleJsRequest url = $urlString"
                        )
                        return true
                    }
                } catch (e: Exception) {
                    LogUtils.logE("JsBridge", e)
                }

                // The caller's client decides for non-bridge URLs; without a client the result is
                // false.
                return webViewClient?.shouldOverrideUrlLoading(view, urlString) ?: false


            }

            override fun onReceivedSslError(view: LWebView, handler: LSslErrorHandler?, error: LSslError?) {
                webViewClient?.onReceivedSslError(view, handler, error)
            }

            override fun onReceivedError(view: LWebView, errorCode: Int, description: String?, failingUrl: String?
            ) {
                webViewClient?.onReceivedError(view, errorCode, description, failingUrl)
            }

            override fun onReceivedError(
                view: LWebView,
                request: LWebResourceRequest,
                error: LWebResourceError
            ) {
                webViewClient?.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(
                view: LWebView,
                request: LWebResourceRequest,
                errorResponse: LWebResourceResponse
            ) {
                webViewClient?.onReceivedHttpError(view, request, errorResponse)
            }

            override fun shouldOverrideUrlLoading(view: LWebView, request: LWebResourceRequest): Boolean {
                // A null URL is replaced so that the parse and the caller's client both receive a
                // non-null string.
                val urlString = request.getUrlString() ?: ""
                try {
                    if (JsBridgeConfig.urlFilterScheme == URI.create(urlString).scheme) {
                        // 交由JsBridge处理
                        LizhiJSBridge.handleJsRequest(jsBridgeMessageListener, webView, urlString, pageUrl)

                        LogUtils.logI(
                            "JsBridge",
                            "JSWebViewActivity LizhiJSBridge.handleJsRequest url = $urlString"
                        )
                        return true
                    }
                } catch (e: Exception) {
                    LogUtils.logE("JsBridge", e)
                }

                // Forwards to the caller's string overload, not its request overload.
                return webViewClient?.shouldOverrideUrlLoading(view, urlString) ?: false
            }

            override fun shouldInterceptRequest(
                view: LWebView,
                request: LWebResourceRequest
            ): LWebResourceResponse? {
                // Request interception is left entirely to the caller; without a client the result
                // is null.
                return webViewClient?.shouldInterceptRequest(view, request)
            }

            override fun shouldInterceptRequest(view: LWebView, urlString: String): LWebResourceResponse? {
                return webViewClient?.shouldInterceptRequest(view, urlString)
            }
        }
    }

    /**
     * Must run before any page finishes, or mLizhiJs stays null and onPageFinished never injects.
     */
    override fun initJsSettings() {
        context = webView.context
        // 初始化lizhiJS, 从assets读取
        mLizhiJs = LoadJsFileUtils.loadLizhiJsFromAssets(context)
    }

    override fun isInjectJs(): Boolean {
        return mIsInjectJs
    }

    override fun nativeCallback(ret: JsCallbackDetail) {
        // Gson serializes the detail into a call. For example, a detail of {"a":1} gives
        // javascript:LizhiJSBridge._handleMessageFromLizhi({"a":1}). Any raw U+2028 or U+2029 in
        // the text is rewritten as an escape sequence, because older JavaScript treats those
        // characters as line ends inside source.
        val call = "javascript:LizhiJSBridge._handleMessageFromLizhi(${gson.toJson(ret.detail)})"
            .replace("\u2028", "\\u2028")
            .replace("\u2029", "\\u2029")
        webView.loadJavaScriptString(call)
    }

    override fun onDetachedFromWindow() {
        // Drops a pending fallback so it cannot run after detach. webView.isLoadJavascript stays
        // as it was.
        mHandler.removeCallbacks(mRunnable)
    }

    override fun onDestroy() {
        webView.removeJavascriptInterface(mLizhiJs)
        webView.removeJavascriptInterface("javascript:LizhiJSBridge._triggerEvents()")
        mHandler.removeCallbacks(mRunnable)
        // With the listener cleared, later pages are not injected, and bridge requests pass a null
        // listener to handleJsRequest.
        this.jsBridgeMessageListener = null
    }

    override fun triggerJsEvent(retJson: JsTriggerDetail, callback: ValueCallback<String>?) {
        val functionName = retJson.functionName
        // Missing params default to the empty JSON object "{}".
        val params = retJson.getParamsAsJsonString()?.toString() ?: "{}"
        triggerJsEvent(functionName, params, callback)
    }

    override fun triggerJsEvent(functionName: String, paramsJson: String?, callback: ValueCallback<String>?) {
        // Example: functionName share with params {"x":1} gives
        // LizhiJSBridge._triggerEventsByNameAndArg("share",{"x":1}). A null paramsJson is
        // concatenated as the text null.
        val event = "\"$functionName\"," + paramsJson
        webView.evaluateJavascript("javascript:LizhiJSBridge._triggerEventsByNameAndArg($event)", callback)
    }

    // endregion

    // region Private Methods

    private fun afterLoadJsBridge() {
        // Runs only while an injection is pending, whichever path arrives first.
        if (webView.isLoadJavascript) {
            // The flag is cleared before the events are triggered and the web view is notified, so
            // a later caller finds it false and does nothing.
            webView.isLoadJavascript = false
            webView.loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()")
            webView.loadJavascriptCallBack()
        }
    }

    // endregion
}
