/*
 * Converts a protocol friend record into the database entity stored by the friend caches.
 */
@file:JvmName("FriendDataCenterKt")

package com.dorvinia.squeak.common.base.friendfetch

import com.dorvinia.squeak.common.base.friendfetch.db.FriendEntity
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf

/**
 * A status of 2 sets deleteFriend, and the whole message is kept in originPB as UTF-8 text.
 */
fun ZYComuserModelPtlbuf.Friend.convertFriendEntity(): FriendEntity {
    return FriendEntity(
        userId = user.userId,
        updateTime = updateTime,
        nickname = user.nickname,
        portrait = user.portrait,
        originPB = toByteArray().toString(Charsets.UTF_8),
        deleteFriend =  status == 2
    )
}
