/*
 * Runs the block only when the receiver is a platform WebView, then returns the receiver so calls
 * can be chained.
 */
package com.dorvinia.cylavik.sdk.webview.interfaces

import android.webkit.WebView

inline fun IWebViewEx.isAndroidWebView(block:(webView: WebView) -> Unit ): IWebViewEx {
    if(this is WebView) {
       block(this)
    }

    return this
}
