package com.dorvinia.squeak.common.base.utils.webcache.interceptor

import android.net.Uri
import android.webkit.MimeTypeMap
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.webview.LWebResourceRequest
import com.dorvinia.cylavik.sdk.webview.LWebResourceResponse
import com.dorvinia.cylavik.sdk.webview.LWebView
import com.dorvinia.squeak.common.base.utils.webcache.cachetype.CacheType
import com.dorvinia.squeak.common.base.utils.webcache.config.CacheExtensionConfig
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/**
 * The web view's resource cache: a page's static resources (by extension) are fetched through an
 * OkHttp client with a disk cache under the builder's cache path and handed to the web view from
 * there. In FORCE mode a fetched resource is kept for a year whatever the server says, so the next
 * load of the page takes it from disk.
 */
class WebViewCacheInterceptorImpl private constructor() {

    companion object {
        private val INSTANCE = WebViewCacheInterceptorImpl()

        @JvmStatic
        fun instance(): WebViewCacheInterceptorImpl = INSTANCE
    }

    private var builder: WebCacheBuilder? = null
    private var client: OkHttpClient? = null
    private var config = CacheExtensionConfig()
    private var referer: String? = null
    private var origin: String? = null
    private var userAgent: String? = null

    fun init(builder: WebCacheBuilder) {
        this.builder = builder
        config = builder.mCacheExtensionConfig ?: CacheExtensionConfig()
        val clientBuilder = OkHttpClient.Builder()
            .connectTimeout(builder.mConnectTimeout, TimeUnit.SECONDS)
            .readTimeout(builder.mReadTimeout, TimeUnit.SECONDS)
        builder.mCacheFile?.let { clientBuilder.cache(Cache(it, builder.mCacheSize)) }
        if (builder.mCacheType == CacheType.FORCE) {
            clientBuilder.addNetworkInterceptor { chain ->
                chain.proceed(chain.request()).newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "max-age=31536000")
                    .build()
            }
        }
        client = clientBuilder.build()
    }

    /**
     * Loads the page in the web view and remembers it as the referer and origin of the resources
     * that follow.
     */
    fun loadUrl(webView: LWebView, url: String) {
        if (!url.startsWith("http")) {
            return
        }
        webView.loadUrl(url)
        referer = url
        val uri = Uri.parse(url)
        origin = "${uri.scheme}://${uri.authority}"
        userAgent = webView.getSettings().getUserAgentString()
    }

    fun interceptRequest(request: LWebResourceRequest): LWebResourceResponse? {
        if (request.getMethod() != null && !"GET".equals(request.getMethod(), true)) {
            return null
        }
        return interceptRequest(request.getUrl()?.toString() ?: request.getUrlString(), request.getRequestHeaders())
    }

    fun interceptRequest(url: String): LWebResourceResponse? = interceptRequest(url, null)

    private fun interceptRequest(url: String?, headers: Map<String, String>?): LWebResourceResponse? {
        val builder = builder ?: return null
        val client = client ?: return null
        if (url == null || !url.startsWith("http")) {
            return null
        }
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        if (config.isMedia(extension) || !config.canCache(extension)) {
            return null
        }
        if (builder.mResourceInterceptor?.interceptor(url) == false) {
            return null
        }
        return try {
            val requestBuilder = Request.Builder().url(url)
            headers?.forEach { (name, value) -> requestBuilder.header(name, value) }
            referer?.let { requestBuilder.header("Referer", it) }
            origin?.let { requestBuilder.header("Origin", it) }
            userAgent?.let { requestBuilder.header("User-Agent", it) }
            val response = client.newCall(requestBuilder.build()).execute()
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                response.close()
                return null
            }
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                ?: body.contentType()?.let { "${it.type()}/${it.subtype()}" }
            if (builder.mDebug) {
                Logz.d("web cache %s from %s", url, if (response.cacheResponse() != null) "cache" else "network")
            }
            LWebResourceResponse(mimeType, body.contentType()?.charset()?.name() ?: "UTF-8", body.byteStream())
        } catch (e: Exception) {
            Logz.e(e)
            null
        }
    }
}
