package com.dorvinia.squeak.live.meet.viewmodel

import com.dorvinia.squeak.common.base.bean.CreateRoomSelectType
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel

/**
 * The meet room on screen, kept on its activity: where the room was opened from (the
 * MeetRoomActivityIntent source code) and, for a room just created, what its creator chose to do
 * with it (share it, bind a group). MeetRoomFragment sets them from its arguments.
 */
class MeetRoomViewModel : BaseViewModel() {
    var mSource: Int = 0
    var mCreateRoomSelectType: CreateRoomSelectType? = null
}
