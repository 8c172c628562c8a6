package com.dorvinia.lizhi.tracker.memento

/**
 * A tracking call saved before the agent is ready; event() replays it.
 */
interface IEventMemento {
    fun event()
}
