/*
 * Declares log tag constants; WebViewTag is private to this file.
 */
@file:JvmName("LogUtilsKt")

package com.dorvinia.cylavik.sdk.webview.utils

private const val WebViewTag = "WebView "

const val JsBridgeTag = "JsBridge"
const val WebViewCacheTag = "LZRushWeb"
