/*
 * Pairs an event id with optional JSON and a creation timestamp; prints as the id.
 */
package com.dorvinia.cylavik.rds.delegate

internal class JsonEvent(val eventId: String, val json: String?, val time: Long = System.currentTimeMillis()) {

    override fun toString(): String {
        return eventId
    }
}
