/*
 * One seat occupant. uniqueId 0 and state -1 apply when they are not given.
 */
package com.dorvinia.squeak.live.roomlist.entity

data class SeatUser(
    val id: Long,
    val name: String,
    val portrait: String,
    val gender: Int,
    val age: Int,
    val uniqueId: Int = 0,
    val state: Int = -1
)
