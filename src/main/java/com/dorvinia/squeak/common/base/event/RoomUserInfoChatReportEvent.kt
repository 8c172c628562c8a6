/*
 * Carries a mutable target user id and a mutable source string.
 */
package com.dorvinia.squeak.common.base.event

class RoomUserInfoChatReportEvent(var targetUserId: Long, var source: String)
