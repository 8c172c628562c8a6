/*
 * Wraps a WebView built by WebViewFactory inside a FrameLayout and forwards calls to it, so
 * callers use one LWebView type whichever view the factory returns. Each constructor runs
 * initWebView, which creates the inner view, fills this layout with it, turns on JavaScript and
 * ties content debugging to the app's debuggable flag; every other method relies on that having
 * run. The class also keeps deprecated per-URL tokens and permissions and builds bridge events for
 * the page's JavaScript.
 */
package com.dorvinia.cylavik.sdk.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.AttributeSet
import android.view.View
import android.webkit.ValueCallback
import android.widget.FrameLayout
import com.dorvinia.cylavik.sdk.webview.factory.WebViewFactory
import com.dorvinia.cylavik.sdk.webview.interfaces.IWebViewEx
import com.dorvinia.cylavik.sdk.webview.utils.LizhiPermission
import com.dorvinia.cylavik.sdk.webview.utils.LogUtils

open class LWebView : FrameLayout {

    /**
     * Assigned only in initWebView; any forwarding method reached before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var webView: IWebView
    /**
     * Token per URL for the deprecated saveLizhiToken/getLizhiToken pair; a second save for the
     * same URL replaces the first, and since saving takes a non-null URL, a lookup with null or an
     * unsaved URL returns null.
     */
    private val mTokenHashMap = HashMap<String?, String?>()

    @Deprecated("使用新签注方案替代")
    val permissions = LizhiPermission()
    var isLoadJavascript = false
    var udId: String = ""

    constructor(context: Context) : super(context) {
        initWebView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initWebView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initWebView(context)
    }

    /**
     * Runs from every constructor before any subclass fields are initialized, so an override must
     * not read them. Debugging follows the FLAG_DEBUGGABLE bit of the app's flags: a build with
     * that bit set turns it on, one without it turns it off.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected open fun initWebView(context: Context) {
        webView = WebViewFactory.build(context)
        addView(webView.getView(), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setJavaScriptEnabled(true)
        setWebContentsDebuggingEnabled((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
    }

    open fun addJavascriptInterface(obj: Any?, interName: String?) {
        webView.addJavascriptInterface(obj, interName)
    }

    open fun canGoBack(): Boolean {
        return webView.canGoBack()
    }

    open fun clearCache(includeDiskFiles: Boolean) {
        LogUtils.logI("LWebView clearCache includeDiskFiles=$includeDiskFiles")
        webView.clearCache(includeDiskFiles)
    }

    /**
     * Forwards to the inner view instead of calling super, so this layout's own disappearing
     * children are not touched.
     */
    override fun clearDisappearingChildren() {
        webView.clearDisappearingChildren()
    }

    open fun clearFormData() {
        webView.clearFormData()
    }

    open fun clearHistory() {
        LogUtils.logI("LWebView clearHistory")
        webView.clearHistory()
    }

    open fun clearMatches() {
        webView.clearMatches()
    }

    open fun clearSslPreferences() {
        LogUtils.logI("LWebView clearSslPreferences")
        webView.clearSslPreferences()
    }

    open fun destroy() {
        LogUtils.logI("LWebView destroy")
        webView.destroy()
    }

    /**
     * Lambda overload: wraps the lambda in a ValueCallback and hands it to the same inner call as
     * the overload below.
     */
    open fun evaluateJavascript(javascript: String?, callback: (String) -> Unit) {
        webView.evaluateJavascript(javascript, ValueCallback { value -> callback.invoke(value) })
    }

    open fun evaluateJavascript(javascript: String?, callback: ValueCallback<String>?) {
        webView.evaluateJavascript(javascript, callback)
    }

    open fun freeMemory() {
        LogUtils.logI("LWebView freeMemory")
        webView.freeMemory()
    }

    open fun getHitTestResult(): LHitTestResult? {
        return webView.getHitTestResult()
    }

    @Deprecated("不应使用WebView存取业务信息")
    fun getLizhiToken(url: String?): String? {
        return mTokenHashMap[url]
    }

    open fun getOriginalUrl(): String? {
        return webView.getOriginalUrl()
    }

    /**
     * Casts the inner view, so it throws ClassCastException when the factory's view does not
     * implement IWebViewEx.
     */
    val rawWebView: IWebViewEx
        get() = webView.getView() as IWebViewEx

    open fun getSettings(): LWebSettings {
        return webView.getSettings()
    }

    open fun getUrl(): String? {
        return webView.getUrl()
    }

    open fun getWebView(): View {
        return webView.getView()
    }

    open fun goBack() {
        webView.goBack()
    }

    @Deprecated("使用新签注方案替代")
    fun hasLizhiPermission(url: String?): Boolean {
        return permissions.hasLizhiPermission(url)
    }

    open fun isX5WebView(): Boolean {
        return webView.isX5WebView()
    }

    open fun loadData(value: String, mime: String?, encoding: String?) {
        webView.loadData(value, mime, encoding)
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    open fun loadJavascriptCallBack() {}
    open fun loadUrl(url: String?) {
        LogUtils.logI("WebView begin request start loadUrl : $url")
        webView.loadUrl(url)
    }

    open fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        webView.loadUrl(url, additionalHttpHeaders)
    }

    open fun onPause() {
        webView.onPause()
    }

    open fun onResume() {
        webView.onResume()
    }

    open fun postUrl(url: String, byteArray: ByteArray) {
        webView.postUrl(url, byteArray)
    }

    open fun reload() {
        LogUtils.logI("LWebView reload")
        webView.reload()
    }

    /**
     * Forwards to the inner view instead of calling super, so the inner view stays a child of this
     * layout.
     */
    override fun removeAllViews() {
        LogUtils.logI("LWebView removeAllViews")
        webView.removeAllViews()
    }

    open fun removeJavascriptInterface(name: String?) {
        LogUtils.logI("LWebView removeJavascriptInterface name=$name")
        webView.removeJavascriptInterface(name)
    }

    @Deprecated("使用新签注方案替代")
    fun removeLizhiPermission(url: String?) {
        LogUtils.logI("LWebView removeLizhiPermission url=$url")
        permissions.removeLizhiPermission(url)
    }

    @Deprecated("使用新签注方案替代")
    fun saveLizhiPermission(url: String?) {
        LogUtils.logI("LWebView saveLizhiPermission url=$url")
        permissions.saveLizhiPermission(url)
    }

    @Deprecated("不应使用WebView存取业务信息")
    fun saveLizhiToken(url: String, token: String) {
        mTokenHashMap[url] = token
    }

    /**
     * Calls super as well, so the frame and the inner view show the same color.
     */
    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        webView.getView().setBackgroundColor(color)
    }

    open fun setDownloadListener(listener: LDownloadListener?) {
        webView.setDownloadListener(listener)
    }

    /**
     * Only the inner view's scrollbar changes; super is not called, so this layout's own flag
     * stays as it was.
     */
    override fun setHorizontalScrollBarEnabled(enabled: Boolean) {
        webView.getView().isHorizontalScrollBarEnabled = enabled
    }

    /**
     * Goes through getSettings, so webView must already be assigned; initWebView calls this right
     * after building the view.
     */
    open fun setJavaScriptEnabled(enabled: Boolean) {
        getSettings().setJavaScriptEnabled(enabled)
    }

    open fun setOnScrollListener(onScrollListener: LWebViewScrollListener?) {
        webView.setOnScrollListener(onScrollListener)
    }

    /**
     * Same effect as assigning udId directly.
     */
    @Deprecated("改为setUdId或直接kotlin操作字段")
    open fun setUdid(udId: String) {
        this.udId = udId
    }

    /**
     * Same as the horizontal case: only the inner view's flag changes.
     */
    override fun setVerticalScrollBarEnabled(enabled: Boolean) {
        webView.getView().isVerticalScrollBarEnabled = enabled
    }

    /**
     * Passes this wrapper along with the client, matching callbacks that receive an LWebView.
     */
    open fun setWebChromeClient(webChromeClient: LWebChromeClient?) {
        LogUtils.logI("LWebView WebView load config setWebChromeClient")
        webView.setWebChromeClient(this, webChromeClient)
    }

    open fun setWebContentsDebuggingEnabled(enabled: Boolean) {
        webView.setWebContentsDebuggingEnabled(enabled)
        LogUtils.logI("LWebView WebView load config setWebContentsDebuggingEnabled enabled=$enabled")
    }

    /**
     * Passes this wrapper along with the client, since every LWebViewClient callback receives an
     * LWebView.
     */
    open fun setWebViewClient(webViewClient: LWebViewClient?) {
        LogUtils.logI("LWebView WebView load config setWebViewClient")
        webView.setWebViewClient(this, webViewClient)
    }

    open fun stopLoading() {
        webView.stopLoading()
    }

    override fun toString(): String {
        return super.toString()
    }

    /**
     * Passes a null callback, so the script's result is discarded.
     */
    open fun triggerJsEvent(eventName: String, jsonParam: String?) {
        triggerJsEvent(eventName, jsonParam, null)
    }

    /**
     * Wraps eventName in double quotes and inserts jsonParam as it is, e.g. eventName "pause" with
     * jsonParam {"a":1} gives
     * javascript:LizhiJSBridge._triggerEventsByNameAndArg("pause",{"a":1}); a null jsonParam
     * appears as the text null.
     */
    open fun triggerJsEvent(eventName: String, jsonParam: String?, callback: ValueCallback<String>?) {
        val realUrl = "javascript:LizhiJSBridge._triggerEventsByNameAndArg(\"" + eventName + "\"," + jsonParam + ")"
        evaluateJavascript(realUrl, callback)
        // Same text as realUrl, rebuilt only for the log line.
        val javascript = "javascript:LizhiJSBridge._triggerEventsByNameAndArg(\"$eventName\",$jsonParam)"
        LogUtils.logI(javascript)
    }
}
