package com.dorvinia.squeak.live.party.item

import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

/**
 * Pairs a random-chat user with follow state and a room-active flag, false by default.
 */
class MeetRoomHistroyBean(
    var randomChatUser: ZYPartyModelPtlbuf.RandomChatUser,
    var isFollow: Boolean,
    var isRoomActive: Boolean = false
)
