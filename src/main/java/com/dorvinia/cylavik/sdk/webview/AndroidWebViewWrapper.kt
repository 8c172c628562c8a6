/*
 * Adapts a platform WebView to the IWebView interface by forwarding each call to one private
 * WebViewEx, and turns nullable platform results into empty strings or wrapper objects. The page
 * loads (loadUrl, loadData, postUrl) call the WebView first and then pass the same arguments to
 * the matching SensorsDataAutoTrackHelper method. Chrome and view clients are wrapped in proxy
 * classes along with the LWebView handed in. Scroll callbacks from WebViewEx reach the listener
 * set through setOnScrollListener. Version checks keep KitKat-only calls off older systems, where
 * evaluateJavascript falls back to loadUrl.
 */
package com.dorvinia.cylavik.sdk.webview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.cylavik.sdk.webview.interfaces.IWebViewEx

class AndroidWebViewWrapper(context: Context?) : IWebView {

    /**
     * Created in the constructor and kept for the wrapper's whole life. getView hands out this
     * same instance, and destroy() calls destroy on it.
     */
    private val webView: WebViewEx = WebViewEx(context)

    /**
     * Replaces any earlier listener inside WebViewEx; passing null stops further scroll callbacks.
     */
    override fun setOnScrollListener(onScrollListener: LWebViewScrollListener?) {
        webView.setScrollListener(onScrollListener)
    }

    override fun getView(): View {
        return webView
    }

    @SuppressLint("JavascriptInterface")
    override fun addJavascriptInterface(obj: Any?, interfaceName: String?) {
        webView.addJavascriptInterface(obj, interfaceName)
    }

    override fun canGoBack(): Boolean {
        return webView.canGoBack()
    }

    override fun clearCache(includeDiskFiles: Boolean) {
        webView.clearCache(includeDiskFiles)
    }

    override fun clearDisappearingChildren() {
        webView.clearDisappearingChildren()
    }

    override fun clearFormData() {
        webView.clearFormData()
    }

    override fun clearHistory() {
        webView.clearHistory()
    }

    override fun clearMatches() {
        webView.clearMatches()
    }

    override fun clearSslPreferences() {
        webView.clearSslPreferences()
    }

    override fun destroy() {
        webView.destroy()
    }

    /**
     * On KitKat and later the script runs through evaluateJavascript and the callback gets its
     * real result. Below that the string is loaded as a URL, so no script result exists to report.
     */
    override fun evaluateJavascript(javascript: String?, callback: ValueCallback<String>?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(javascript, callback)
        } else {
            webView.loadUrl(javascript)
            SensorsDataAutoTrackHelper.loadUrl2(webView, javascript)
            // No result is available on this path, so report an empty value after a short delay
            callback?.let {
                // The callback is posted through the view, so the empty value arrives on the main
                // thread 100 ms later and never during this call.
                webView.postDelayed({
                    it.onReceiveValue("")
                }, 100)
            }
        }
    }

    override fun freeMemory() {
        webView.freeMemory()
    }

    override fun getContentHeight(): Int {
        return webView.contentHeight
    }

    /**
     * A new HitTestResult wrapper is built on each call around whatever the WebView reports at
     * that moment.
     */
    override fun getHitTestResult(): LHitTestResult {
        return HitTestResult(webView.hitTestResult)
    }

    override fun getOriginalUrl(): String {
        // A null original URL comes back as "", so callers need no null check; getUrl does the
        // same.
        return webView.originalUrl ?: ""
    }

    override fun getScale(): Float {
        return webView.scale
    }

    /**
     * Each call builds a fresh AndroidWebSettingsWrapper over the WebView's settings, so changes
     * made through any of these wrappers reach this WebView.
     */
    override fun getSettings(): LWebSettings {
        return AndroidWebSettingsWrapper(webView.settings)
    }

    override fun getUrl(): String {
        return webView.url ?: ""
    }

    override fun goBack() {
        webView.goBack()
    }

    /**
     * The WebView call comes first and the same arguments then go to SensorsDataAutoTrackHelper.
     * Both loadUrl overloads and postUrl keep this order.
     */
    override fun loadData(data: String, mimeType: String?, encoding: String?) {
        webView.loadData(data, mimeType, encoding)
        SensorsDataAutoTrackHelper.loadData2(webView, data, mimeType, encoding)
    }

    override fun loadUrl(javascript: String?) {
        webView.loadUrl(javascript)
        SensorsDataAutoTrackHelper.loadUrl2(webView, javascript)
    }

    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        webView.loadUrl(url, additionalHttpHeaders)
        SensorsDataAutoTrackHelper.loadUrl2(webView, url, additionalHttpHeaders)
    }

    override fun onPause() {
        webView.onPause()
    }

    override fun onResume() {
        webView.onResume()
    }

    override fun postUrl(url: String, postData: ByteArray) {
        webView.postUrl(url, postData)
        SensorsDataAutoTrackHelper.postUrl2(webView, url, postData)
    }

    override fun reload() {
        webView.reload()
    }

    override fun removeAllViews() {
        webView.removeAllViews()
    }

    override fun removeJavascriptInterface(name: String?) {
        webView.removeJavascriptInterface(name)
    }

    override fun setDownloadListener(listener: LDownloadListener?) {
        webView.setDownloadListener(listener)
    }

    /**
     * A null client leaves the current WebChromeClient in place. The LWebView parameter shadows
     * the field, so this.webView is needed to reach the inner WebViewEx.
     */
    override fun setWebChromeClient(webView: LWebView, webChromeClient: LWebChromeClient?) {
        webChromeClient?.let {
            this.webView.webChromeClient = AndroidWebChromeClientProxy(webView, it)
        }
    }

    /**
     * WebView.setWebContentsDebuggingEnabled is static and applies to every WebView in the
     * process, not only this one. Below KitKat the call is skipped.
     */
    override fun setWebContentsDebuggingEnabled(enabled: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(enabled)
        }
    }

    /**
     * Follows the same pattern as setWebChromeClient: null keeps the current client, and otherwise
     * the client is wrapped together with the given LWebView.
     */
    override fun setWebViewClient(webView: LWebView, webViewClient: LWebViewClient?) {
        webViewClient?.let {
            this.webView.webViewClient = AndroidWebViewClientProxy(webView, it)
        }
    }

    override fun stopLoading() {
        webView.stopLoading()
    }

    /**
     * Always false for this wrapper, so callers branching on it take their non-X5 path.
     */
    override fun isX5WebView(): Boolean {
        return false
    }

    /**
     * Gives a null-safe view of the platform hit test. For HitTestResult(null), getType() returns
     * WebView.HitTestResult.UNKNOWN_TYPE and getExtra() returns "".
     */
    class HitTestResult(val result: WebView.HitTestResult?) :LHitTestResult() {

        override fun getType(): Int {
            return result?.type ?: getUNKNOWNTYPE()
        }

        override fun getUNKNOWNTYPE(): Int {
            return WebView.HitTestResult.UNKNOWN_TYPE
        }

        override fun getExtra(): String {
            return result?.extra ?: ""
        }

    }

    /**
     * A WebView subclass that reports scroll events to one optional listener. Both overrides call
     * super first, so the platform's own scroll handling runs before the listener.
     */
    class WebViewEx(context: Context?, attrs: AttributeSet? = null) : WebView(context, attrs), IWebViewEx {

        private var mOnScrollChangeListener: LWebViewScrollListener? = null

        override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
            mOnScrollChangeListener?.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        }

        /**
         * Public, so callers can also feed scroll values straight to the listener. It does nothing
         * while no listener is set.
         */
        fun onScroll(l: Int, t: Int, oldl: Int, oldt: Int) {
            mOnScrollChangeListener?.onScrollChanged(l, t, oldl, oldt)
        }

        override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
            super.onScrollChanged(l, t, oldl, oldt)
            onScroll(l, t, oldl, oldt);
        }

        fun setScrollListener(listener: LWebViewScrollListener?) {
            mOnScrollChangeListener = listener
        }
    }
}
