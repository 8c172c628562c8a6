/*
 * Seat entry that pairs a user id with a game state; both default to -1 when not given.
 */
package com.dorvinia.squeak.common.base.bean

class PartySeatStatusBean(val userId: Long = -1L, val gameState: Int = -1) {
    override fun toString(): String {
        return "PartySeatStatusBean(userId='$userId', gameState=$gameState)"
    }
}
