/*
 * Keeps a view and optional properties for a later click report, and picks the trackClick overload
 * by whether properties is null.
 */
package com.dorvinia.lizhi.tracker.memento

import android.view.View
import com.dorvinia.lizhi.tracker.LZTracker
import org.json.JSONObject

class TrackClickMemento(private val view: View, private val properties: JSONObject?): IEventMemento {
    override fun event() {
        if (properties == null) {
            LZTracker.trackClick(view)
        } else {
            LZTracker.trackClick(view, properties)
        }
    }
}
