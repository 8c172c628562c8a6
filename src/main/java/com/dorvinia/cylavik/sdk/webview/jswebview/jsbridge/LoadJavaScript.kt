package com.dorvinia.cylavik.sdk.webview.jswebview.jsbridge

import android.webkit.ValueCallback

/**
 * A web view that runs script strings in its page.
 */
interface LoadJavaScript {
    fun loadJavaScriptString(javascript: String)

    fun loadJavaScriptString(javascript: String, callback: ValueCallback<String>?)
}
