/*
 * Default provider for WebViewFactory: each getWebView call returns a new AndroidWebViewWrapper
 * made from the given context.
 */
package com.dorvinia.cylavik.sdk.webview.factory

import android.content.Context
import com.dorvinia.cylavik.sdk.webview.AndroidWebViewWrapper
import com.dorvinia.cylavik.sdk.webview.IWebView

class DefaultAndroidWebViewProvider : WebViewProvider {
    override fun getWebView(context: Context): IWebView = AndroidWebViewWrapper(context)
}
