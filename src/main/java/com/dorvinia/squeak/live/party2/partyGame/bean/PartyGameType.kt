/*
 * View type codes carried by PartyGameBean and returned by getItemType.
 */
package com.dorvinia.squeak.live.party2.partyGame.bean

object PartyGameType {
    const val TYPE_NORMAL = 1
    const val TYPE_WAIT = 2
}
