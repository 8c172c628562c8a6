/*
 * Helpers that configure WebView for the current process, using the application context when there
 * is one so a short-lived context is not kept.
 */
package com.dorvinia.cylavik.sdk.webview

import android.content.Context
import android.os.Build
import android.webkit.WebView
import com.zentezo.component.basetool.common.ProcessUtil

object WebViewManagerKt {

    fun withContext(context: Context, block: WebViewManagerWithContext.() -> Unit) {
        block.invoke(WebViewManagerWithContext(context.applicationContext ?: context))
    }

    fun withContext(context: Context): WebViewManagerWithContext {
        return WebViewManagerWithContext(context.applicationContext ?: context)
    }

    class WebViewManagerWithContext(val context: Context) {

        /**
         * Gives each process its own WebView data directory on Android P and later, suffixed with
         * the process name; it must run before the process creates its first WebView, and on older
         * versions the call is skipped.
         */
        fun enableMultiProcessDataDir() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WebView.setDataDirectorySuffix(ProcessUtil.getCurrProcessName(context))
            }
        }

    }
}
