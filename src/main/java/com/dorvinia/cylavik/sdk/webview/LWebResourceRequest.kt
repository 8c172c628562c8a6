/*
 * Exposes an engine's resource request through abstract getters so callers need not touch the
 * engine's own type; toString prints the url string, method and main-frame flag, with a null shown
 * as "null".
 */
package com.dorvinia.cylavik.sdk.webview

import android.net.Uri

/**
 * A resource request of the page, as the engine reports it.
 */
abstract class LWebResourceRequest {
    abstract fun getMethod(): String?

    abstract fun getRequestHeaders(): Map<String, String>?

    abstract fun getUrl(): Uri?

    abstract fun getUrlString(): String?

    abstract fun hasGesture(): Boolean

    abstract fun isForMainFrame(): Boolean

    abstract fun isRedirect(): Boolean

    override fun toString(): String {
        return "WebResourceRequest url:${getUrlString()}, method:${getMethod()}, isForMainFrame:${isForMainFrame()}"
    }
}
