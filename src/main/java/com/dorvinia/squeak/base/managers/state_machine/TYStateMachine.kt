/*
 * Event-driven state machine: initState loads a map from event to state, and entering a state runs
 * its action. The first event enters its mapped state unconditionally. Later events move only when
 * the current state's changeState accepts them and a state is mapped to that event.
 */
package com.dorvinia.squeak.base.managers.state_machine

import com.dorvinia.cylavik.lzlogan.Logz

import java.util.concurrent.ConcurrentHashMap

class TYStateMachine<E> {

    private var curState: TYState<E>? = null

    private val states = ConcurrentHashMap<E, TYState<E>>()

    private fun setCurState(state: TYState<E>?) {
        curState = state
        curState?.let {
            Logz.tag(TAG).d("setCurState ${it.javaClass.simpleName}")
            it.action.run()
        }
    }

    fun changeState(event: E): Boolean {
        if (curState == null) {
            // If no state is mapped to the event, curState stays null, yet true is still returned.
            setCurState(states[event])
            return true
        }

        val result = curState?.changeState(event) ?: return false

        if (result) {
            val state = states[event]
            if (state == null) {
                Logz.tag(TAG).d("setCurState states[$event] is null")
                // The current state accepted the event, but it stays current and false is
                // returned.
                return false
            }
            setCurState(state)
        }
        return result
    }

    fun initState(map: ConcurrentHashMap<E, TYState<E>>) {
        states.clear()
        states.putAll(map)
    }

    companion object {

        const val TAG = "TYStateMachine"

    }
}
