/*
 * Abstract base for web view callbacks in which every hook has a default: both URL override checks
 * return false, both interception methods return null, and the page and error notifications do
 * nothing, so a subclass overrides only the hooks it needs.
 */
package com.dorvinia.cylavik.sdk.platformtools.ui.webview;

import android.graphics.Bitmap;

@Deprecated
public abstract class LWebViewClient {
    public boolean shouldOverrideUrlLoading(LWebView view, String url) {
        return false;
    }

    public boolean shouldOverrideUrlLoading(LWebView view, LWebResourceRequest request) {
        return false;
    }

    public LWebResourceResponse shouldInterceptRequest(LWebView view, String url) {
        return null;
    }

    public LWebResourceResponse shouldInterceptRequest(LWebView view, LWebResourceRequest request) {
        return null;
    }

    public void onPageStarted(LWebView view, String url, Bitmap favicon) {

    }

    public void onPageFinished(LWebView view, String url) {

    }

    public void onReceivedError(LWebView view, int errorCode, String description, String failingUrl) {

    }

    public void onReceivedHttpError(LWebView view, LWebResourceRequest request, LWebResourceResponse errorResponse) {

    }

    public void onReceivedError(LWebView view, LWebResourceRequest request, LWebResourceError error) {

    }

    /**
     * Empty by default, so the handler passed in is never called unless a subclass acts on it.
     */
    public void onReceivedSslError(LWebView view, LSslErrorHandler handler, LSslError error) {

    }
}
