/*
 * Keeps an event name and optional properties for a later trackImmediate call, using the
 * one-argument overload when properties is null.
 */
package com.dorvinia.lizhi.tracker.memento

import com.dorvinia.lizhi.tracker.LZTracker
import org.json.JSONObject

internal class TrackImmediateMemento(private val event: String, private val properties: JSONObject?): IEventMemento {
    override fun event() {
        if (properties == null) {
            LZTracker.trackImmediate(event)
        } else {
            LZTracker.trackImmediate(event, properties)
        }
    }
}
