package com.dorvinia.cylavik.sdk.webview.factory

import android.content.Context
import com.dorvinia.cylavik.sdk.webview.IWebView

/**
 * Makes the engine that WebViewFactory gives each new LWebView.
 */
interface WebViewProvider {
    fun getWebView(context: Context): IWebView
}
