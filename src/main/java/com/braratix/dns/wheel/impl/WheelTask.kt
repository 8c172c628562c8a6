package com.braratix.dns.wheel.impl

import com.braratix.dns.bus.CommEvent
import com.braratix.dns.bus.EventId
import com.braratix.dns.bus.KBus

/** Re-resolves its domain when the wheel reaches it (EVENT_DNS_WHEEL_TRIGGER). */
class WheelTask(val domain: String) : Runnable {
    override fun run() {
        KBus.post(CommEvent(EventId.EVENT_DNS_WHEEL_TRIGGER, domain))
    }
}
