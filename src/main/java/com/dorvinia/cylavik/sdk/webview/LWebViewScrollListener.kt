package com.dorvinia.cylavik.sdk.webview

/**
 * Scroll and over-scroll of the page inside an LWebView.
 */
interface LWebViewScrollListener {
    fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)

    fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean)
}
