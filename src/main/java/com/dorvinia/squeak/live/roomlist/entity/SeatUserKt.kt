/*
 * Converts two protobuf user shapes into SeatUser. A general user fills only the profile fields,
 * while a seat also carries uniqueId and state.
 */
@file:JvmName("SeatUserKt")

package com.dorvinia.squeak.live.roomlist.entity

import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

/**
 * uniqueId and state keep their defaults of 0 and -1.
 */
fun ZYPartyModelPtlbuf.PartyGeneralUser.toSeatUser(): SeatUser {
    return SeatUser(
        this.id,
        this.name,
        this.portrait,
        this.gender,
        this.age
    )
}

/**
 * Without userInfo, name and portrait become empty and gender and age become 0.
 */
fun ZYPartyModelPtlbuf.PartySeat.toSeatUser(): SeatUser {
    return SeatUser(
        this.userId,
        userInfo?.nickname ?: "",
        userInfo?.portrait ?: "",
        userInfo?.gender ?: 0,
        userInfo?.age ?: 0,
        this.uniqueId,
        this.state
    )
}
