/*
 * Carries one friend's stored fields; deleteFriend defaults to false when omitted.
 */
package com.dorvinia.squeak.common.base.friendfetch

data class FriendWrapperEntity(
    val userId: Long,
    val updateTime: Long,
    val nickname: String,
    val portrait: String,
    val originPB: String,
    val deleteFriend: Boolean = false
)
