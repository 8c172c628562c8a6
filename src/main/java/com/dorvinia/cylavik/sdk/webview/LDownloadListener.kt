/*
 * Keeps the platform DownloadListener signature, so the wrapper's setDownloadListener can hand an
 * instance directly to the WebView.
 */
package com.dorvinia.cylavik.sdk.webview

import android.webkit.DownloadListener

abstract class LDownloadListener : DownloadListener {
    abstract override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    )
}
