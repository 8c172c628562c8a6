/*
 * Wraps a single Guava EventBus so code anywhere can register subscribers and post events to them.
 */
package com.braratix.dns.bus

import com.google.common.eventbus.EventBus

object KBus {
    private var mBus: EventBus = EventBus()

    fun register(subscribe: Any?) {
        mBus.register(subscribe)
    }

    fun unregister(subscribe: Any?) {
        mBus.unregister(subscribe)
    }

    fun post(event: Any?) {
        mBus.post(event)
    }
}
