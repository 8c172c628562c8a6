/*
 * Prepares an LZWebView whose page loads and resource requests pass through the shared
 * WebViewCacheInterceptorImpl, so pages can be fetched and cached before they are shown.
 * initWebView must run before loadUrl. It creates the view once, sets up the interceptor singleton
 * from a WebCacheBuilder, applies the web settings and then installs a client that sends every
 * callback to that interceptor. Each finished page sets the stored "cache_web" flag to true, and
 * debug builds also log and toast that caching is done and the content will appear on the next
 * launch.
 */
package com.dorvinia.squeak.common.base.utils.webcache

import android.content.Context
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences
import com.dorvinia.cylavik.sdk.webview.LWebResourceError
import com.dorvinia.cylavik.sdk.webview.LWebResourceRequest
import com.dorvinia.cylavik.sdk.webview.LWebResourceResponse
import com.dorvinia.cylavik.sdk.webview.LWebSettings
import com.dorvinia.cylavik.sdk.webview.LWebView
import com.dorvinia.cylavik.sdk.webview.LWebViewClient
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.common.base.js.LZWebView
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.webcache.config.CacheExtensionConfig
import com.dorvinia.squeak.common.base.utils.webcache.interceptor.ResourceInterceptor
import com.dorvinia.squeak.common.base.utils.webcache.interceptor.WebCacheBuilder
import com.dorvinia.squeak.common.base.utils.webcache.interceptor.WebViewCacheInterceptorImpl
import java.io.File

class UpdateCacheHelper {

    /**
     * Public and null until initWebView runs; a view assigned here beforehand is kept and
     * configured instead of a new one being created.
     */
    var webView: LZWebView? = null

    private fun setWebViewCacheInterceptor(context: Context) {
        // A new builder is made on every initWebView call, with both directories under the app
        // cache dir; the size set below, 10 * 1024 * 1024 = 10485760 bytes, is above the builder's
        // 1024-byte minimum.
        val builder = WebCacheBuilder(context)
        // setResourceInterceptor returns Unit rather than the builder, so it has to stay last in
        // this chain.
        builder.setCachePath(File(context.cacheDir, "cache_path_name"))
            .setDynamicCachePath(File(context.cacheDir, "dynamic_webview_cache"))
            .setCacheSize(10 * 1024 * 1024)
            .setConnectTimeoutSecond(20)
            .setReadTimeoutSecond(20)
            .setCacheExtensionConfig(CacheExtensionConfig())
            .setDebug(DebugUtil.isDebugMode())
            .setResourceInterceptor(object : ResourceInterceptor {
                // Accepts every URL without looking at it.
                override fun interceptor(url: String): Boolean {
                    return true
                }
            })
        WebViewCacheInterceptorImpl.instance().init(builder)
    }

    private fun setWebViewClient() {
        // Does nothing while webView is null; initWebView assigns it before calling this.
        webView?.let {
            it.setWebViewClient(object : LWebViewClient() {
                override fun onReceivedError(
                    view: LWebView,
                    request: LWebResourceRequest,
                    error: LWebResourceError
                ) {
                    super.onReceivedError(view, request, error)
                }

                override fun onPageFinished(view: LWebView, url: String) {
                    // Written on every onPageFinished call and never cleared in this class.
                    MmkvSharedPreferences.getSharedPreferences().putBoolean("cache_web", true)
                    if (DebugUtil.isDebugMode()) {
                        Logz.d("0x503e 网页缓存完毕，此次更新不显示，下次启动展示")
                        ToastUitls.showShortToast("网页缓存完毕，此次更新不显示，下次启动展示")
                    }
                    super.onPageFinished(view, url)
                }

                override fun onLoadResource(view: LWebView, url: String?) {
                    super.onLoadResource(view, url)
                }

                // Uses the helper's webView rather than the view argument, so the !! throws if
                // that field was set back to null after setup.
                override fun shouldOverrideUrlLoading(view: LWebView, url: String): Boolean {
                    WebViewCacheInterceptorImpl.instance().loadUrl(
                        webView!!,
                        url
                    )
                    return false
                }

                override fun shouldOverrideUrlLoading(view: LWebView,
                                                      request: LWebResourceRequest): Boolean {
                    // The request-based overload does the same with the request URL as a string,
                    // so both callback forms take one path into the interceptor.
                    WebViewCacheInterceptorImpl.instance().loadUrl(
                        webView!!,
                        request.getUrl().toString()
                    )
                    return false
                }

                override fun shouldInterceptRequest(
                    view: LWebView,
                    request: LWebResourceRequest
                ): LWebResourceResponse? {
                    // Both intercept overloads leave the decision to the interceptor, so whatever
                    // response or null comes back is its result alone.
                    return WebViewCacheInterceptorImpl.instance().interceptRequest(request)

                }

                override fun shouldInterceptRequest(
                    view: LWebView,
                    url: String
                ): LWebResourceResponse? {
                    return WebViewCacheInterceptorImpl.instance().interceptRequest(url)
                }
            })
        }
    }


    private fun setWebViewSetting() {
        // A failing setter jumps to the catch, which logs the exception and skips every setting
        // after it.
        try {
            webView?.let {
                //与js交互
                val s: LWebSettings = it.getSettings()
                s.setJavaScriptEnabled(true)

                // 是否加载图片
                s.setLoadsImagesAutomatically(true)

                // 是否拦截图片
                s.setBlockNetworkImage(false)

                // 布局算法
                s.setLayoutAlgorithm(
                    LWebSettings.LayoutAlgorithm.NARROW_COLUMNS)// LayoutAlgorithm.NORMAL:正常显示,不做渲染;
                // LayoutAlgorithm.SINGLE_COLUMN:把所有内容放到WebView组件等宽的一列中;
                // LayoutAlgorithm.NARROW_COLUMNS:可能的话使所有列的宽度不超过屏幕宽度

                // 设置缩放
                s.setSupportZoom(true)
                // 是否显示缩放按钮
                s.setBuiltInZoomControls(true)
                // 内容大小适配屏幕
                s.setUseWideViewPort(true)
                s.setDomStorageEnabled(true) //开启Storage
                s.setDatabaseEnabled(true) //开启DateBase
                s.setCacheMode(1)
                s.setTextSize(100)
                s.setMediaPlaybackRequiresUserGesture(false)
                s.setMixedContentMode(2)
                s.setAllowFileAccess(true)
                val originUserAgent: String? = it.getSettings().getUserAgentString()
                // Appends " Tiya" after the agent string the view already reports.
                it.getSettings().setUserAgentString("$originUserAgent Tiya")
                // 移除搜索框接口
                it.removeJavascriptInterface("searchBoxJavaBridge_")
            }
        } catch (e: Exception) {
            Logz.e(e)
        }
    }


    /**
     * Order matters: the interceptor is set up before the client is installed, so client callbacks
     * reach a configured singleton; returns this so a caller can chain loadUrl.
     */
    fun initWebView(context: Context): UpdateCacheHelper {
        if (webView == null){
            webView = LZWebView(context)
        }
        setWebViewCacheInterceptor(context)
        setWebViewSetting()
        setWebViewClient()
        return this
    }

    fun loadUrl(url: String) {
        // Throws if initWebView has not run, since webView is then still null; the load goes
        // through the interceptor rather than straight to the view.
        WebViewCacheInterceptorImpl.instance().loadUrl(
            webView!!,
            url
        )
    }
}
