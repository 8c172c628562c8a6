/*
 * Holds one shared single-thread executor, so the tasks given to it run one at a time, in the
 * order they were submitted.
 */
package com.dorvinia.cylavik.sdk.webview.cache.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object WebViewThreadExecutor {
    val singleThreadExecutor: ExecutorService = Executors.newSingleThreadExecutor()
}
