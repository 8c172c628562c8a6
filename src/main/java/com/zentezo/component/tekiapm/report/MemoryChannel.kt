/*
 * Holds reported events in arrival order so they can be replayed later.
 */
package com.zentezo.component.tekiapm.report

import java.util.LinkedList

class MemoryChannel : ReportChannel {

    val reportList = LinkedList<Pair<String, Map<String, Any?>>>()

    override fun report(eventId: String, content: Map<String, Any?>) {
        reportList.add(eventId to content)
    }
}
