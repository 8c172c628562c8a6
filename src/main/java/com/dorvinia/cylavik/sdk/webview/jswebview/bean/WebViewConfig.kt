package com.dorvinia.cylavik.sdk.webview.jswebview.bean

/**
 * The web view settings of the config center: the simplified JS bridge script, when it gives one.
 */
data class WebViewConfig(
    val simplifyJsbridge: String? = null
)
