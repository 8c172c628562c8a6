package com.dorvinia.squeak.common.base.manager

/**
 * Whether the user is in a voice match right now (set by the match page, read before a room is
 * entered or a call is made).
 */
object MatchManager {

    @get:JvmName("getInMatchState")
    @set:JvmName("setInMatchState")
    var isInMatch: Boolean = false

    fun isInMatch(): Boolean = isInMatch

    fun setInMatch(inMatch: Boolean) {
        isInMatch = inMatch
    }
}
