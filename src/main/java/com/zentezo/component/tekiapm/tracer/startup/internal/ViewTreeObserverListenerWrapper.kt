package com.zentezo.component.tekiapm.tracer.startup.internal

import android.view.ViewTreeObserver

/**
 * Makes a window-focus listener that runs the block when the window gains focus, and adds it to
 * or removes it from a tree observer.
 */
internal class ViewTreeObserverListenerWrapper {

    fun wrap(block: () -> Unit): ViewTreeObserver.OnWindowFocusChangeListener {
        return ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
            if (hasFocus) {
                block()
            }
        }
    }

    fun addListener(
        viewTreeObserver: ViewTreeObserver,
        listener: ViewTreeObserver.OnWindowFocusChangeListener
    ) {
        viewTreeObserver.addOnWindowFocusChangeListener(listener)
    }

    fun removeListener(
        viewTreeObserver: ViewTreeObserver,
        listener: ViewTreeObserver.OnWindowFocusChangeListener
    ) {
        viewTreeObserver.removeOnWindowFocusChangeListener(listener)
    }
}
