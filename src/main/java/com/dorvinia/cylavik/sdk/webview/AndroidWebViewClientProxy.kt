/*
 * Bridges platform WebViewClient callbacks to a library LWebViewClient. Each callback replaces the
 * platform WebView with the lWebView given at construction, wraps platform request, error, SSL and
 * response objects in adapters, and forwards them to client. For resource interception the client
 * is asked first. If it returns null, the interceptor captured from InterceptorProvider is tried,
 * and a hit is reported through WebViewEventReporter on the view's thread before it is returned.
 * The nested adapters guard every platform call with null and API-level checks, returning null,
 * false or 0 when a check fails.
 */
package com.dorvinia.cylavik.sdk.webview

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.dorvinia.cylavik.sdk.webview.interfaces.InterceptorProvider
import com.dorvinia.cylavik.sdk.webview.interfaces.LInterceptor
import com.dorvinia.cylavik.sdk.webview.rds.WebViewEventReporter
import com.dorvinia.cylavik.sdk.webview.utils.LogUtils

class AndroidWebViewClientProxy(
    private val lWebView: LWebView,
    private val client: LWebViewClient
) :
    WebViewClient() {
    /**
     * The reference is read once, when the proxy is constructed. If it is null, both
     * shouldInterceptRequest overloads skip the interceptor fallback and return null whenever the
     * client declines.
     */
    private val interceptor: LInterceptor? = InterceptorProvider.interceptor
    /**
     * Below API 21 the platform response has no status, reason or headers, so only mime type,
     * encoding and body are copied. On newer levels, a null reason phrase is stored as "Unknown"
     * so the library response always carries text.
     */
    private fun fromAndroidResponse(response: WebResourceResponse): LWebResourceResponse {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return LWebResourceResponse(response.mimeType, response.encoding, response.data)
        }
        val reasonPhrase = response.reasonPhrase
        return LWebResourceResponse(
            response.mimeType,
            response.encoding,
            response.statusCode,
            reasonPhrase ?: "Unknown",
            response.responseHeaders,
            response.data
        )
    }

    /**
     * The full constructor is used only when three conditions all hold: API 21 or higher, a
     * response that is not native, and a nonzero statusCode. For example, an interceptor response
     * with status 200 is still built with the three-argument form, so its status, reason and
     * headers are not passed on. A client response with statusCode 0 is treated as having no
     * status.
     */
    private fun toAndroidResponse(
        response: LWebResourceResponse,
        isNativeResource: Boolean
    ): WebResourceResponse {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isNativeResource && response.statusCode != 0) {
            return WebResourceResponse(
                response.mimeType,
                response.encoding,
                response.statusCode,
                response.reasonPhrase ?: "Unknown",
                response.responseHeaders,
                response.data
            )
        }
        return WebResourceResponse(response.mimeType, response.encoding, response.data)
    }

    override fun onLoadResource(view: android.webkit.WebView?, url: String?) {
        client.onLoadResource(lWebView, url)
    }

    override fun onPageFinished(view: android.webkit.WebView, url: String) {
        LogUtils.logI("LWebView AWebViewClient onPageFinished url= $url")
        client.onPageFinished(lWebView, url)
    }

    override fun onPageStarted(view: android.webkit.WebView, url: String, favicon: Bitmap?) {
        LogUtils.logI("LWebView AWebViewClient onPageStarted url = $url")
        client.onPageStarted(lWebView, url, favicon)
    }

    /**
     * This is the older callback, which carries an error code and description. It is forwarded
     * unchanged. The request-based overload further down has its own forwarding path.
     */
    override fun onReceivedError(
        view: android.webkit.WebView,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        LogUtils.logE("LWebView AWebViewClient onReceivedError description=$description, failUrl=$failingUrl")
        client.onReceivedError(lWebView, errorCode, description, failingUrl)
    }

    /**
     * The error response goes through fromAndroidResponse, so on API 21+ the client sees its
     * status code, reason and headers, not just the body.
     */
    override fun onReceivedHttpError(
        view: android.webkit.WebView,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse
    ) {
        val request1 = AndroidWebResourceRequest(request)
        val response = fromAndroidResponse(errorResponse)
        LogUtils.logE("LWebView AWebViewClient onReceivedHttpError request=$request1, Response=$response")
        client.onReceivedHttpError(lWebView, request1, response)
    }

    /**
     * The proxy itself calls neither proceed nor cancel. The wrapped handler lets the client's
     * choice reach the platform handler.
     */
    override fun onReceivedSslError(
        view: android.webkit.WebView,
        handler: android.webkit.SslErrorHandler?,
        error: android.net.http.SslError?
    ) {
        val e = AndroidSslError(error)
        LogUtils.logE("LWebView AWebViewClient onReceivedSslError error = $e")
        client.onReceivedSslError(lWebView, AndroidSslErrorHandler(handler), e)
    }

    /**
     * This is the URL-only overload. A client response is returned first, with its status when it
     * has one. Otherwise the interceptor is asked, and its hit is treated as native, so it is
     * returned in the three-argument form. Returning null lets the WebView load the URL itself.
     */
    @Suppress("DEPRECATION")
    override fun shouldInterceptRequest(view: android.webkit.WebView, url: String): WebResourceResponse? {
        LogUtils.logD("LWebView AWebViewClient shouldInterceptRequest url=$url")
        val response = client.shouldInterceptRequest(lWebView, url)
        if (response != null) {
            return toAndroidResponse(response, false)
        }
        val response1 = interceptor?.intercept(url)
        if (response1 != null) {
            // The report is posted to the view rather than made directly. This callback runs off
            // the UI thread, while view.url has to be read on the thread that owns the WebView.
            view.post {
                WebViewEventReporter.reportLoadNative(view.url, url)
            }
            return toAndroidResponse(response1, true)
        }
        return null
    }

    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: android.webkit.WebView, url: String): Boolean {
        LogUtils.logD("LWebView AWebViewClient shouldOverrideUrlLoading url = $url")
        // The decision comes entirely from the client. A true result makes the WebView skip
        // loading this URL.
        return client.shouldOverrideUrlLoading(lWebView, url)
    }
    
    /**
     * Both adapters tolerate null and read nothing below API 23. On older levels the client
     * therefore sees a null description and error code 0.
     */
    override fun onReceivedError(
        view: android.webkit.WebView,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        val request1 = AndroidWebResourceRequest(request)
        val e = AndroidWebResourceError(error)
        LogUtils.logE("LWebView AWebViewClient onReceivedError request=$request1, error=$e")
        client.onReceivedError(lWebView, request1, e)
    }

    /**
     * The wrapped request reports null for URL, method and headers when the platform request is
     * null, so the client must handle a request with no URL.
     */
    override fun shouldOverrideUrlLoading(
        view: android.webkit.WebView,
        request: WebResourceRequest?
    ): Boolean {
        val request1 = AndroidWebResourceRequest(request)
        LogUtils.logD("LWebView AWebViewClient shouldOverrideUrlLoading request = $request1")
        return client.shouldOverrideUrlLoading(lWebView, request1)
    }

    /**
     * Uses the same order as the URL overload: client first, then interceptor. Here the client
     * receives the wrapped request, while the interceptor and the report use
     * request.url.toString().
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldInterceptRequest(
        view: android.webkit.WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        val request1 = AndroidWebResourceRequest(request)
        LogUtils.logD("LWebView AWebViewClient shouldInterceptRequest request = $request1")
        val response = client.shouldInterceptRequest(lWebView, request1)
        if (response != null) {
            return toAndroidResponse(response, false)
        }
        interceptor?.let {
            val response1 = it.intercept(request.url.toString())
            if (response1 != null) {
                view.post {
                    WebViewEventReporter.reportLoadNative(view.url, request.url.toString())
                }
                return toAndroidResponse(response1, true)
            }
        }
        return null
    }

    /**
     * Null-tolerant view of the platform SslError. When the error is absent it reports primary
     * error 0, a null URL and certificate, and false for every hasError and addError call, so
     * nothing is recorded.
     */
    class AndroidSslError(private val sslError: android.net.http.SslError?) : LSslError() {
        override fun addError(errorType: Int): Boolean {
            return sslError?.addError(errorType) ?: false
        }

        override fun getCertificate(): SslCertificate? {
            return sslError?.certificate
        }

        override fun getPrimaryError(): Int {
            return sslError?.primaryError ?: 0
        }

        override fun getUrl(): String? {
            return sslError?.url
        }

        override fun hasError(errorType: Int): Boolean {
            return sslError?.hasError(errorType) ?: false
        }
    }

    /**
     * With a null handler, proceed and cancel do nothing, so the platform receives no decision
     * from this wrapper.
     */
    class AndroidSslErrorHandler(
        private val handler: SslErrorHandler?
    ) :
        LSslErrorHandler() {
        override fun cancel() {
            handler?.cancel()
        }

        override fun proceed() {
            handler?.proceed()
        }
    }

    /**
     * Fields are read only on API 23+, where the platform error exposes them. Below that,
     * description is null and the code is 0 even when the error is not null.
     */
    class AndroidWebResourceError(var error: WebResourceError?) : LWebResourceError() {
        override fun getDescription(): CharSequence? {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) error?.description else null
        }

        override fun getErrorCode(): Int {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) error?.errorCode ?: 0 else 0
        }
    }

    /**
     * Each getter checks both the API level and null. URL, method, headers, gesture and main-frame
     * need API 21, and isRedirect needs API 24. Boolean getters return false, and the others null,
     * when either check fails.
     */
    class AndroidWebResourceRequest(private val request: WebResourceRequest?) :
        LWebResourceRequest() {
        override fun getMethod(): String? {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) request?.method else null
        }

        override fun getRequestHeaders(): Map<String, String>? {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) request?.requestHeaders else null
        }

        override fun getUrl(): Uri? {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) request?.url else null
        }

        override fun getUrlString(): String? {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) request?.url?.toString() else null
        }

        override fun hasGesture(): Boolean {
            return request != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.hasGesture()
        }

        override fun isForMainFrame(): Boolean {
            return request != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.isForMainFrame
        }

        override fun isRedirect(): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                request?.isRedirect ?: false
            } else {
                false
            }
        }
    }
}
