package com.braratix.dns.bus

/** One KBus event: its id and the values it carries, in order. */
class CommEvent(val type: EventId, vararg data: Any) {
    val dataList: List<Any> = data.toList()
}
