package com.zentezo.component.tekiapm.tracer.startup.internal

import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver

internal val isMainThread: Boolean
    get() = Looper.getMainLooper().thread === Thread.currentThread()

/**
 * Throws when called off the main thread; the tracers keep their state unsynchronized.
 */
internal fun enforceMainThread() {
    check(isMainThread) {
        "Should be called from the main thread, not ${Thread.currentThread()}"
    }
}

/**
 * Calls [callback] with the view's tree observer once the view is attached to its window: at once
 * when it already is, else from the attach callback.
 */
internal fun View.onViewTreeObserverReady(callback: (ViewTreeObserver) -> Unit) {
    if (isAttachedToWindow) {
        callback(viewTreeObserver)
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                callback(v.viewTreeObserver)
            }

            override fun onViewDetachedFromWindow(v: View) {
            }
        })
    }
}
