/*
 * Lets WebViewManagerWithContext configure the global JsBridgeConfig through a receiver block;
 * Java code sees this in JsBridgeConfigKt.
 */
@file:JvmName("JsBridgeConfigKt")

package com.dorvinia.cylavik.sdk.webview.jswebview

import com.dorvinia.cylavik.sdk.webview.WebViewManagerKt

inline fun WebViewManagerKt.WebViewManagerWithContext.jsBridgeConfig(block: JsBridgeConfig.() -> Unit) {
    JsBridgeConfig.block()
}
