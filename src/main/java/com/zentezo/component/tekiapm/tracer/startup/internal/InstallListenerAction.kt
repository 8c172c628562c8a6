/*
 * Installs a one-shot window focus change listener on the window's root view through the wrapper,
 * adding it once onViewTreeObserverReady supplies an observer. On the first focus change, the
 * listener removes itself from a live observer and then runs the callback.
 */
package com.zentezo.component.tekiapm.tracer.startup.internal

import android.view.ViewTreeObserver
import android.view.Window
import java.lang.ref.WeakReference

internal class InstallListenerAction(
    private val window: Window,
    private val wrapper: ViewTreeObserverListenerWrapper,
    private val callback: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        val rootView = window.decorView.rootView
        var invoked = false
        val viewRef = WeakReference(rootView)

        // Declared lateinit before it is assigned, so the lambda can pass itself to
        // removeListener.
        lateinit var listener: ViewTreeObserver.OnWindowFocusChangeListener
        // The listener fires the callback once and then unregisters itself
        listener = wrapper.wrap {
            // The invoked flag limits the callback to one run, even if more events arrive before
            // removal.
            if (!invoked) {
                invoked = true
                viewRef.get()?.let { view ->
                    viewRef.clear()
                    view.viewTreeObserver.let { viewTreeObserver ->
                        if (viewTreeObserver.isAlive) {
                            wrapper.removeListener(viewTreeObserver, listener)
                        }
                    }
                }
                callback()
            }
        }
        rootView.onViewTreeObserverReady { viewTreeObserver ->
            wrapper.addListener(viewTreeObserver, listener)
        }
    }
}
