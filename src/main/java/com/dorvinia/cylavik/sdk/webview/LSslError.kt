/*
 * Wraps an engine's certificate error behind abstract accessors; toString joins the primary error
 * code and the url, either of which can print as null.
 */
package com.dorvinia.cylavik.sdk.webview

import android.net.http.SslCertificate

/**
 * A certificate error of a page load.
 */
abstract class LSslError {
    abstract fun addError(errorType: Int): Boolean

    abstract fun getCertificate(): SslCertificate?

    abstract fun getPrimaryError(): Int

    abstract fun getUrl(): String?

    abstract fun hasError(errorType: Int): Boolean

    override fun toString(): String {
        return "SslError primaryError:${getPrimaryError()}, url:${getUrl()}"
    }
}
