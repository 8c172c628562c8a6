/*
 * Looks up a group's members in GroupMemberMgr's memory cache and posts a non-empty list, with the
 * group id, to that group's live data entry.
 */
package com.dorvinia.squeak.im.im.utils.groupmember

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.utils.room.LocalGroupMember

/**
 * 查询内存缓存并发送
 */
suspend fun queryAndPostGroupMemberFromMemoryJob(groupId: Long): List<LocalGroupMember>? {
    val groupMemberList = GroupMemberMgr.memoryCacheLocalGroupMember.get(groupId)
    if (groupMemberList?.isNotEmpty() == true) {
        Logz.d("查询内存缓存%s条记录", groupMemberList.size)
        val  busMutableLiveData = GroupMemberMgr.groupWithMembersLiveDataArrayMap.get(groupId)
        // toMutableList makes a new list, so the poster does not hold the cache's own list.
        busMutableLiveData?.postValue(GroupMemberMgr.LocalGroupMemberPoster(groupMemberList.toMutableList(), groupId))
    }
    return groupMemberList
}
