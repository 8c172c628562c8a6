/*
 * Immutable event naming the party game to close; equality compares the game.
 */
package com.dorvinia.squeak.live.meet.event

import com.dorvinia.squeak.live.party2.partyGame.bean.PartyGameBean

data class CloseMiniGameEvent(val game: PartyGameBean)
