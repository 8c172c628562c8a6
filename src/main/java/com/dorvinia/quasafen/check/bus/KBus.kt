/*
 * Wraps one Guava EventBus in a singleton so any code can post events to registered subscribers.
 */
package com.dorvinia.quasafen.check.bus

import com.google.common.eventbus.EventBus

object KBus {
    private val TAG = "KBus"

    private var mBus = EventBus()

    fun post(event: Any?) {
        mBus.post(event)
    }

    fun register(obj: Any?) {
        mBus.register(obj)
    }

    fun unregister(obj: Any?) {
        mBus.unregister(obj)
    }
}
