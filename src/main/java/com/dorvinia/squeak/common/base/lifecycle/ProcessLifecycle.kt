/*
 * Relays foreground and background changes of the whole app to registered callbacks. When the
 * object is first used, its init attaches an ApplicationObserver to ProcessLifecycleOwner. That
 * observer's ON_START and ON_STOP handlers log the change and call each callback in registration
 * order. addCallback and removeCallback maintain the shared list.
 */
package com.dorvinia.squeak.common.base.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.dorvinia.cylavik.lzlogan.Logz

import java.util.ArrayList

/**
 * 监听 App 整体的前后台状态
 */
object ProcessLifecycle : LifecycleObserver {

    /**
     * Shared list that ApplicationObserver reads. addCallback keeps each callback at most once, so
     * each callback is notified once per event.
     */
    private val callbacks: MutableList<LifecycleCallback> = ArrayList()

    /**
     * Runs once, on first access to the object, so no events are relayed before some code touches
     * ProcessLifecycle.
     */
    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationObserver())
    }

    fun addCallback(callback: LifecycleCallback) {
        callbacks.apply {
            // contains compares with equals, so an equal callback registered a second time is
            // ignored.
            if (!contains(callback)) {
                add(callback)
            }
        }
    }

    fun removeCallback(callback: LifecycleCallback) {
        callbacks.apply {
            if (contains(callback)) {
                remove(callback)
            }
        }
    }

    private class ApplicationObserver : LifecycleObserver {
        /**
         * ProcessLifecycleOwner sends ON_STOP only after the last activity of the app has stopped.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private fun onAppBackground() {
            Logz.d("[ProcessLifecycle]: app moved to background")
            for (callback in callbacks) {
                callback.onAppBackground()
            }
        }

        /**
         * ON_START is sent when the first activity of the app starts.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private fun onAppForeground() {
            Logz.d("[ProcessLifecycle]: app moved to foreground")
            for (callback in callbacks) {
                callback.onAppForeground()
            }
        }
    }

    interface LifecycleCallback {
        fun onAppBackground()
        fun onAppForeground()
    }
}
