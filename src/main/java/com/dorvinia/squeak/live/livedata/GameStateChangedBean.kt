/*
 * Immutable pairing of a session id with an integer game state.
 */
package com.dorvinia.squeak.live.livedata

data class GameStateChangedBean(val sessionId: Long, val state: Int)
