/*
 * Keeps an event name and optional properties for a later LZTracker.track call; null properties
 * selects the overload without properties.
 */
package com.dorvinia.lizhi.tracker.memento

import com.dorvinia.lizhi.tracker.LZTracker
import org.json.JSONObject

class TrackMemento(private val event: String, private val properties: JSONObject?): IEventMemento {
    override fun event() {
            if (properties == null) {
            LZTracker.track(event)
        } else {
            LZTracker.track(event, properties)
        }
    }
}
