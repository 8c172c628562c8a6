/*
 * Base class for the page callbacks an LWebView hands to its inner view through setWebViewClient;
 * every method has a default, so a subclass overrides only the events it needs.
 */
package com.dorvinia.cylavik.sdk.webview

import android.graphics.Bitmap

abstract class LWebViewClient {

    /**
     * Null means no replacement response and false means the URL is not taken over, the same
     * defaults Android's WebViewClient uses.
     */
    open fun shouldInterceptRequest(view: LWebView, url: String): LWebResourceResponse? {
        return null
    }

    open fun shouldInterceptRequest(view: LWebView, request: LWebResourceRequest): LWebResourceResponse? {
        return null
    }

    open fun shouldOverrideUrlLoading(view: LWebView, url: String): Boolean {
        return false
    }

    open fun shouldOverrideUrlLoading(view: LWebView, request: LWebResourceRequest): Boolean {
        return false
    }

    open fun onPageStarted(view: LWebView, url: String, favicon: Bitmap?) {}
    open fun onPageFinished(view: LWebView, url: String) {}
    open fun onLoadResource(view: LWebView, resource: String?) {}
    open fun onReceivedError(view: LWebView, errorCode: Int, description: String?, failingUrl: String?) {}
    open fun onReceivedHttpError(view: LWebView, request: LWebResourceRequest, errorResponse: LWebResourceResponse) {}
    open fun onReceivedError(view: LWebView, request: LWebResourceRequest, error: LWebResourceError) {}
    open fun onReceivedSslError(view: LWebView, handler: LSslErrorHandler?, error: LSslError?) {}
}
