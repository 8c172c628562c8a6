/*
 * Holds one string constant, TAG, for shared use elsewhere.
 */
package com.dorvinia.squeak.live.party2.partyGame.utils

object GameModeConstant {
    const val TAG = "GameModeTag"
}
