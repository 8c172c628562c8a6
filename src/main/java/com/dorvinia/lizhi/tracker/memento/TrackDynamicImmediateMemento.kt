/*
 * Defers an immediate tracking call whose properties come from a function; the function is not
 * called here but handed to trackImmediate at replay.
 */
package com.dorvinia.lizhi.tracker.memento

import com.dorvinia.lizhi.tracker.LZTracker
import org.json.JSONObject

internal class TrackDynamicImmediateMemento(private val event: String,
                                          private val dynamicProperties: () -> JSONObject) : IEventMemento {
    override fun event() {
        LZTracker.trackImmediate(event, dynamicProperties)
    }
}
