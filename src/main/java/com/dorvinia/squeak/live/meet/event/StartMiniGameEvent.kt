/*
 * Immutable event carrying the party game to start; equality compares the game.
 */
package com.dorvinia.squeak.live.meet.event

import com.dorvinia.squeak.live.party2.partyGame.bean.PartyGameBean

data class StartMiniGameEvent(val game: PartyGameBean)
