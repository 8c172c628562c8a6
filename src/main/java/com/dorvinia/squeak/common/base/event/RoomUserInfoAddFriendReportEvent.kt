/*
 * Carries a target user id, a source string and a report flag that defaults to true.
 */
package com.dorvinia.squeak.common.base.event

class RoomUserInfoAddFriendReportEvent(
    var targetUserId: Long,
    var source: String,
    var isReportAddFriend: Boolean = true
)
