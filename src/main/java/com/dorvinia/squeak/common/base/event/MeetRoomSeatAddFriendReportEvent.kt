/*
 * Carries a mutable user id and a source string, both reassignable after construction.
 */
package com.dorvinia.squeak.common.base.event

class MeetRoomSeatAddFriendReportEvent(
    var userId: Long,
    var source: String = ""
)
