/*
 * Reads a meet room's party id and current mode from view models scoped to the hosting activity,
 * and turns that mode into three values: the add-friend scene, the add-friend recommend reason and
 * the friend page's party mode. Every mapper checks game mode before screen share, so a bean
 * flagged as both counts as game. A null bean, or one in neither mode, maps to the chat-room or
 * normal value. Callers read the bean once with obtainRoomStatusRoomModeBean and hand it to the
 * mappers.
 */
package com.dorvinia.squeak.live.meet.ext

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.dorvinia.squeak.common.base.pbhelper.AddFriendPBHelper
import com.dorvinia.squeak.common.base.router.module.user.FriendCenterActivityIntent
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.viewmodel.PartyInfoViewModel

/**
 * What the meet room's seats and user card need of the room they are shown in: its party id and
 * its mode (normal, game, screen share), read from the room's view models on the activity, and the
 * add-friend scene/reason and friend-page party mode that the mode gives.
 */
object MeetRoomStatusObtainHelper {

    /**
     * ViewModelProvider on the activity returns the same PartyInfoViewModel for every caller in
     * that activity, so the seats and the user card all read one party id.
     */
    fun obtainPartyId(activity: FragmentActivity): Long {
        return ViewModelProvider(activity).get(PartyInfoViewModel::class.java).partyId
    }

    /**
     * A null activity gives null; otherwise the value is whatever the mode LiveData holds now,
     * which is also null before any mode update arrives.
     */
    fun obtainRoomStatusRoomModeBean(activity: FragmentActivity?): RoomModeBean? {
        activity ?: return null
        return ViewModelProvider(activity).get(RoomModeViewModel::class.java).partyModeUpdateLiveData.value
    }

    fun obtainRoomStatusScene(roomModeBean: RoomModeBean?): Int {
        return when {
            roomModeBean == null -> AddFriendPBHelper.AddFriendSceneType.CHAT_ROOM
            roomModeBean.isGameMode -> AddFriendPBHelper.AddFriendSceneType.MINI_GAME_ROOM
            roomModeBean.isScreenSharingMore -> AddFriendPBHelper.AddFriendSceneType.SCREEN_SHARE_ROOM
            else -> AddFriendPBHelper.AddFriendSceneType.CHAT_ROOM
        }
    }

    fun obtainRoomStatusRecommend(roomModeBean: RoomModeBean?): Int {
        return when {
            roomModeBean == null -> AddFriendPBHelper.AddFriendRecommend.RECENTLY_CHATTED_IN_ROOM
            roomModeBean.isGameMode -> AddFriendPBHelper.AddFriendRecommend.RECENTLY_PLAYED_GAME_TOGETHER
            roomModeBean.isScreenSharingMore -> AddFriendPBHelper.AddFriendRecommend.RECENTLY_SHARED_SCREEN
            else -> AddFriendPBHelper.AddFriendRecommend.RECENTLY_CHATTED_IN_ROOM
        }
    }

    @FriendCenterActivityIntent.PartyModeEnum
    fun obtainFriendCenterActivityIntentStatus(roomModeBean: RoomModeBean?): Int {
        return when {
            roomModeBean == null -> FriendCenterActivityIntent.PARTY_MODE_NORMAL
            roomModeBean.isGameMode -> FriendCenterActivityIntent.PARTY_MODE_GAME
            roomModeBean.isScreenSharingMore -> FriendCenterActivityIntent.PARTY_MODE_SCREEN_SHARED
            else -> FriendCenterActivityIntent.PARTY_MODE_NORMAL
        }
    }
}
