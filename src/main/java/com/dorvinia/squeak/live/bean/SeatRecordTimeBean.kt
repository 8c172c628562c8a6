/*
 * Data class tying a user and seat to the current on-seat timestamp and the earlier total time;
 * equality covers all five mutable fields.
 */
package com.dorvinia.squeak.live.bean

import com.dorvinia.squeak.live.party.models.bean.PartySeat
import com.dorvinia.squeak.live.party.models.bean.User

data class SeatRecordTimeBean(
    var userId: Long,
    var user: User,
    var partySeat: PartySeat,
    var currentOnSeatTimeStamp: Long,
    var lastOnSeatTotalTime: Long
)
