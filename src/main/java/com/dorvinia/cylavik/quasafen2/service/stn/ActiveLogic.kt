/*
 * Tracks whether the app is in the foreground and derives an active flag from that state. Any
 * change of foreground state sets the flag to active. Five minutes of continuous background then
 * sets it to inactive through a timer. Foreground changes are published on one subject, and active
 * changes on the other.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen2.utils.NetUtil

import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.subjects.PublishSubject

object ActiveLogic {
    val foregroundSubject = PublishSubject.create<Boolean>()
    val activeSubject = PublishSubject.create<Boolean>()
    var isForeground = false
        set(value) {
            // Setting the same value again emits nothing and leaves any running timer alone.
            if (value == field) {
                return
            }
            field = value
            val oldActive = isActive
            active = true
            lastChangeTime = NetUtil.now()
            // Cancels a timer from an earlier background period, so returning to the foreground
            // cannot later mark the app inactive.
            timer.dispose()
            if (!value) {
                // after five minutes in background the state becomes inactive
                timer = NetUtil.createTimer(5 * 60 * 1000L, null, ::onInActive)
            }

            foregroundSubject.onNext(value)

            // For example, inactive in the background followed by foreground emits true here,
            // while a change from active to active emits nothing.
            if (oldActive != isActive) {
                activeSubject.onNext(isActive)
            }
        }
    val isActive: Boolean
        get() = active

    private var active = true

    private var timer: Disposable = DisposableHelper.DISPOSED
    var lastChangeTime = NetUtil.now()
        private set

    /**
     * Emits the current value even when it did not change.
     */
    private fun onInActive(): Boolean {
        if (!isForeground) {
            active = false
        }
        activeSubject.onNext(isActive)
        return true
    }
}
