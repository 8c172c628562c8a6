/*
 * Queues tracking calls to run later: saveEvent appends mementos, and retrieveEvent replays them
 * in insertion order on a background coroutine.
 */
package com.dorvinia.lizhi.tracker.memento

import com.dorvinia.cylavik.lzlogan.Logz
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class EventCaretaker {
    private val mementos = ArrayList<IEventMemento>()

    fun retrieveEvent(){
        GlobalScope.launch(Dispatchers.Default) {
            Logz.tag("SA.LZTracker").d("Memento retrieveEvent size=${mementos.size}")
            mementos.forEach {
                it.event()
            }
            // Cleared after the replay so a later retrieveEvent does not send the same events
            // again.
            mementos.clear()
        }
    }

    fun saveEvent(event:IEventMemento){
        mementos.add(event)
    }
}
