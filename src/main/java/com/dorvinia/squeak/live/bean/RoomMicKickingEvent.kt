/*
 * Holds a party id and a user id as mutable Longs, with no defaults or checks.
 */
package com.dorvinia.squeak.live.bean

class RoomMicKickingEvent(
    var partyId: Long,
    var userId: Long,
)
