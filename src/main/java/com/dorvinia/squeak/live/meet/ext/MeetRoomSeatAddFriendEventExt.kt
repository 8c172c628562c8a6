package com.dorvinia.squeak.live.meet.ext

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.dorvinia.squeak.common.base.event.MeetRoomSeatAddFriendEvent
import com.dorvinia.squeak.live.common.models.RoomModeViewModel

/**
 * Sets the add-friend scene and reason of a seat's add-friend event from the mode of the room
 * that [owner] (the room's activity) shows: game, screen share or normal.
 */
fun MeetRoomSeatAddFriendEvent.autoApplySceneAndReason(owner: ViewModelStoreOwner) {
    val modeBean = ViewModelProvider(owner).get(RoomModeViewModel::class.java).partyModeUpdateLiveData.value
    when {
        modeBean?.isGameMode == true -> changeScreenAndReasonToGameMode()
        modeBean?.isScreenSharingMore == true -> changeScreenAndReasonToScreenShare()
        else -> changeScreenAndReasonToNormal()
    }
}
