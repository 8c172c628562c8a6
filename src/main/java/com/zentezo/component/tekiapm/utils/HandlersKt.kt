/*
 * Provides a lazily created main-thread Handler and a helper that posts to the front of a queue.
 */
package com.zentezo.component.tekiapm.utils

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message

val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

fun Handler.postAtFrontOfQueueAsync(callback: () -> Unit) {
    val msg = Message.obtain(this, Runnable { callback() })
    // Asynchronous messages are not held back by sync barriers, and the setter is public from API
    // 22.
    if (Build.VERSION.SDK_INT >= 22) {
        msg.isAsynchronous = true
    }
    sendMessageAtFrontOfQueue(msg)
}
