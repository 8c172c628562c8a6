/*
 * Carries a user id, request and refresh flags, and scene, reason, fromType and partyId fields
 * that start at zero.
 */
package com.dorvinia.squeak.common.base.event

import com.dorvinia.squeak.common.base.pbhelper.AddFriendPBHelper

class MeetRoomSeatAddFriendEvent(
    var userId: Long,
    var isRequest: Boolean = false,
    var isRefresh: Boolean = false
) {
    //加好友场景
    @AddFriendPBHelper.AddFriendSceneEnum
    var scene: Int = 0

    //加好友原因
    @AddFriendPBHelper.AddFriendRecommendEnum
    var reason: Int = 0

    @AddFriendPBHelper.AddFriendFromTypeEnum
    var fromType: Int = 0

    /**
     * Stays 0 unless a caller assigns it after construction.
     */
    var partyId: Long = 0

    /**
     * Each of the three change methods overwrites scene and reason together as one fixed pair.
     */
    fun changeScreenAndReasonToGameMode() {
        scene = 6
        reason = 7
    }

    fun changeScreenAndReasonToNormal() {
        scene = 5
        reason = 6
    }

    fun changeScreenAndReasonToScreenShare() {
        scene = 7
        reason = 8
    }
}
