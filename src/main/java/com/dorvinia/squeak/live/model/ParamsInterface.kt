/*
 * Gives room type and party id strings for the game-exit analytics event.
 */
package com.dorvinia.squeak.live.model

interface ParamsInterface {
    fun getRoomType(): String
    fun getPartyId(): String
}
