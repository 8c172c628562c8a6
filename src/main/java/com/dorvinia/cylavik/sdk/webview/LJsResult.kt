package com.dorvinia.cylavik.sdk.webview

/**
 * The answer to a page's alert or confirm dialog.
 */
abstract class LJsResult {
    abstract fun confirm()

    abstract fun cancel()
}
