package com.dorvinia.cylavik.sdk.webview.jswebview.bean

/**
 * The status a JS bridge callback or event reports to the page.
 */
enum class JsbStatus(val value: String) {
    SUCCESS("success"),
    FAILED("failed")
}
