/*
 * Names the operations a web view engine must supply, mostly after android.webkit.WebView's own
 * methods. L-prefixed types stand in for the android.webkit ones for settings, hit results,
 * scrolling and listeners.
 */
package com.dorvinia.cylavik.sdk.webview

import android.view.View
import android.webkit.ValueCallback

/**
 * The web view engine behind LWebView (the system WebView through AndroidWebViewWrapper).
 */
interface IWebView {
    fun setOnScrollListener(onScrollListener: LWebViewScrollListener?)
    fun getView(): View
    fun addJavascriptInterface(obj: Any?, interfaceName: String?)
    fun canGoBack(): Boolean
    fun clearCache(includeDiskFiles: Boolean)
    fun clearDisappearingChildren()
    fun clearFormData()
    fun clearHistory()
    fun clearMatches()
    fun clearSslPreferences()
    fun destroy()
    fun evaluateJavascript(javascript: String?, callback: ValueCallback<String>?)
    fun freeMemory()
    fun getContentHeight(): Int
    fun getHitTestResult(): LHitTestResult
    fun getOriginalUrl(): String
    fun getScale(): Float
    fun getSettings(): LWebSettings
    fun getUrl(): String
    fun goBack()
    fun loadData(data: String, mimeType: String?, encoding: String?)
    /**
     * The single-argument load. The next overload adds HTTP headers and takes non-null arguments.
     */
    fun loadUrl(javascript: String?)
    fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>)
    fun onPause()
    fun onResume()
    fun postUrl(url: String, postData: ByteArray)
    fun reload()
    fun removeAllViews()
    fun removeJavascriptInterface(name: String?)
    fun setDownloadListener(listener: LDownloadListener?)
    /**
     * Takes the outer LWebView so callbacks can report it rather than the engine's own view, as
     * AndroidWebChromeClientProxy does.
     */
    fun setWebChromeClient(webView: LWebView, webChromeClient: LWebChromeClient?)
    fun setWebContentsDebuggingEnabled(enabled: Boolean)
    fun setWebViewClient(webView: LWebView, webViewClient: LWebViewClient?)
    fun stopLoading()
    fun isX5WebView(): Boolean
}
