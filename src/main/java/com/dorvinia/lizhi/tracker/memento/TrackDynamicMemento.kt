/*
 * Defers a track call with lazily built properties: the lambda is kept uncalled and handed to
 * LZTracker.track when event() runs.
 */
package com.dorvinia.lizhi.tracker.memento

import com.dorvinia.lizhi.tracker.LZTracker
import org.json.JSONObject

internal class TrackDynamicMemento(private val event: String,
                                          private val dynamicProperties: () -> JSONObject) : IEventMemento {
    override fun event() {
        LZTracker.track(event, dynamicProperties)
    }
}
