@file:JvmName("MainHandlerKt")

package com.dorvinia.cylavik.sdk.webview.utils

import android.os.Handler
import android.os.Looper

/**
 * The main-thread handler the web view SDK posts its callbacks to.
 */
@JvmField
val webViewMainHandler: Handler = Handler(Looper.getMainLooper())
