/*
 * Integer codes for game events passed to GameStateChangedManager.onGameStateChanged. Values are
 * not sequential, such as 4 and 5.
 */
package com.dorvinia.squeak.live.model

class GameState {
    companion object {
        const val STATE_START = 0
        const val STATE_NET_DISCONNECTED = 1
        const val STATE_NET_RESUME = 2
        const val STATE_EXIT_GAMER_NOT_ENOUGH = 5
        const val STATE_EXIT_NORMALLY = 4
        const val STATE_EXIT_NEGATIVE = 101
        const val STATE_EXIT_POSITIVE = 102
        const val STATE_EXIT_OTHER = 1000
    }
}
