package com.dorvinia.cylavik.sdk.webview.interfaces

/**
 * The engine's own view inside an LWebView (LWebView.rawWebView).
 */
interface IWebViewEx
