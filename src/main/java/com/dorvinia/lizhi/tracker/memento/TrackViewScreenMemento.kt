/*
 * Defers a trackViewScreen call for the stored view, which is passed on unchanged at replay.
 */
package com.dorvinia.lizhi.tracker.memento

import com.dorvinia.lizhi.tracker.LZTracker

internal class TrackViewScreenMemento(private val view: Any): IEventMemento {
    override fun event() {
        LZTracker.trackViewScreen(view)
    }
}
