package com.dorvinia.cylavik.sdk.webview.interfaces

import com.dorvinia.cylavik.sdk.webview.LWebResourceResponse

/**
 * Answers a page's resource request from the app (e.g. from the offline cache); null lets the
 * engine load it.
 */
interface LInterceptor {
    fun intercept(url: String): LWebResourceResponse?
}
