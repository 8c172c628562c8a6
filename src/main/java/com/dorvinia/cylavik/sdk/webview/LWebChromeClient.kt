package com.dorvinia.cylavik.sdk.webview

import android.net.Uri
import android.webkit.ValueCallback

/**
 * Every callback has a no-op default. Handlers that return Boolean return false, meaning the event
 * was not handled by the client.
 */
abstract class LWebChromeClient {
    open fun onReceivedTitle(view: LWebView?, title: String?) {
    }

    open fun onConsoleMessage(lConsoleMessage: LConsoleMessage?): Boolean {
        return false
    }

    open fun onProgressChanged(view: LWebView?, newProgress: Int) {

    }

    /**
     * Tell the client to show a file chooser. This is called to handle HTML
     * forms with 'file' input type, in response to the user pressing the
     * "Select File" button. To cancel the request, call
     * <code>filePathCallback.onReceiveValue(null)</code> and return true.
     *
     * @param webView        the WebView instance that is initiating the request.
     * @param filePathCallback invoke this callback to supply the list of paths to files to upload,
     * or NULL to cancel. Must only be called if the
     * <code>showFileChooser</code> implementations returns
     * true.
     * @param fileChooserParams Object containing the parameters of the file chooser.
     * @return true to indicate that the client has displayed a file chooser and will call
     * filePathCallback.onReceiveValue(), false to indicate that the client will not use a
     * file chooser UI.
     *
     */
    open fun onShowFileChooser(
        webView: LWebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: LFileChooserParams?
    ): Boolean {
        // Returning false means filePathCallback must not be called. Return true only if you will
        // call it, with null to cancel.
        return false
    }

    /**
     * Returning true means the client takes over the prompt and is responsible for lResult.
     */
    open fun onJsPrompt(view: LWebView?, url: String?, message: String?, defaultValue: String?, lResult: LJsPromptResult?): Boolean {
        return false;
    }

    open fun onJsConfirm(view: LWebView?, url: String?, message: String?, result: LJsResult?): Boolean {
        return false
    }

    open fun onJsAlert(view: LWebView?, url: String?, message: String?, result: LJsResult?): Boolean {
        return false;
    }
}
