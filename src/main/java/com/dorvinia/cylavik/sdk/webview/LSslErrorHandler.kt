/*
 * An abstract handler through which an SSL error is either proceeded past or cancelled.
 */
package com.dorvinia.cylavik.sdk.webview

abstract class LSslErrorHandler {
    abstract fun proceed()

    abstract fun cancel()
}
