/*
 * Builds IWebView instances through a provider that can be replaced; assigning provider changes
 * what later build calls return.
 */
package com.dorvinia.cylavik.sdk.webview.factory

import android.content.Context
import com.dorvinia.cylavik.sdk.webview.IWebView

object WebViewFactory {
    var provider: WebViewProvider = DefaultAndroidWebViewProvider()

    fun build(context: Context): IWebView {
        return provider.getWebView(context)
    }
}
