/*
 * Adapts the system WebChromeClient to LWebChromeClient. Each override forwards to the client with
 * the outer LWebView in place of the system view. The system's nullable console message, file
 * chooser parameters and JS dialog results are wrapped in small adapters, where a null system
 * object turns into a default value or a no-op rather than an error.
 */
package com.dorvinia.cylavik.sdk.webview

import android.content.Intent
import android.net.Uri
import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Hands the system WebView's chrome callbacks to an LWebChromeClient, with the outer LWebView as
 * the view.
 */
class AndroidWebChromeClientProxy(
    private val lWebView: LWebView,
    private val client: LWebChromeClient
) : WebChromeClient() {

    override fun onReceivedTitle(view: WebView?, title: String?) {
        client.onReceivedTitle(lWebView, title)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        client.onProgressChanged(lWebView, newProgress)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        // The client's return value is passed back; true tells WebView the message was handled and
        // needs no default logging.
        return client.onConsoleMessage(AndroidConsoleMessage(consoleMessage))
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // Returning true promises that the client will call filePathCallback; false leaves the
        // request to WebView's default handling.
        return client.onShowFileChooser(lWebView, filePathCallback, AndroidFileChooserParams(fileChooserParams))
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        return client.onJsPrompt(lWebView, url, message, defaultValue, AndroidJsPromptResult(result))
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        // For confirm, as for alert and prompt, true means the client must end the dialog through
        // the wrapper's confirm or cancel; false lets WebView show its own dialog.
        return client.onJsConfirm(lWebView, url, message, AndroidJsResult(result))
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        return client.onJsAlert(lWebView, url, message, AndroidJsResult(result))
    }

    class AndroidConsoleMessage(private val message: ConsoleMessage?) : LConsoleMessage() {
        override fun lineNumber(): Int = message?.lineNumber() ?: 0

        override fun message(): String = message?.message() ?: ""
    }

    class AndroidJsResult(private val result: JsResult?) : LJsResult() {
        override fun confirm() {
            result?.confirm()
        }

        override fun cancel() {
            result?.cancel()
        }
    }

    class AndroidJsPromptResult(private val result: JsPromptResult?) : LJsPromptResult() {
        /**
         * Confirms with the text the user entered, which the page's prompt() call then returns.
         */
        override fun confirm(result: String?) {
            this.result?.confirm(result)
        }

        override fun confirm() {
            result?.confirm()
        }

        override fun cancel() {
            result?.cancel()
        }
    }

    class AndroidFileChooserParams(private val params: FileChooserParams?) : LFileChooserParams() {
        /**
         * With no params, capture is off and mode is 0 (MODE_OPEN); the other values and
         * createIntent are null.
         */
        override val isCaptureEnabled: Boolean
            get() = params?.isCaptureEnabled ?: false

        override val acceptTypes: Array<String>?
            get() = params?.acceptTypes

        override val mode: Int
            get() = params?.mode ?: 0

        override val title: CharSequence?
            get() = params?.title

        override val filenameHint: String?
            get() = params?.filenameHint

        override fun createIntent(): Intent? = params?.createIntent()
    }
}
