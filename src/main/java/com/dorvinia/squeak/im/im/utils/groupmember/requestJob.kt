/*
 * Builds a LocalGroupMemberPoster for one group. On refresh it clears stored members and fetches
 * again. Otherwise it can first post cached members from memory or the database, then fetches from
 * the stored timestamp. Either way it reads the database again at the end and returns that list.
 */
package com.dorvinia.squeak.im.im.utils.groupmember

import com.dorvinia.cylavik.lzlogan.Logz

/**
 * 获取 LocalGroupMemberPoster 的请求
 */
suspend fun requestJob(groupId: Long, isRefresh: Boolean, isNeedQueryCache: Boolean): GroupMemberMgr.LocalGroupMemberPoster {
    //强制刷新网络
    if (isRefresh) {
        GroupMemberMgr.deleteGroupMember(groupId)
        // Timestamp 0 is passed here in place of the stored timestamp that the non-refresh branch
        // uses.
        GroupMemberMgr.batchFetchData(groupId, 0, 3, "")
    } else {
        //非强制刷新网络
        val queryType = GroupMemberMgr.getQueryType(groupId)
        val timeStamp = GroupMemberMgr.getTimeStampDB(groupId)
        //判断是否需要查询缓存，从内存缓存/数据库中获取数据发送到UI
        if (isNeedQueryCache) {
            val groupMemberList = GroupMemberMgr.queryAndPostGroupMemberFromMemory(groupId)
            if (groupMemberList == null || groupMemberList.isEmpty()) {
                Logz.d("内存没有查询到数据，查询本地数据库数据 %s", groupId)
                val localGroupMembers = GroupMemberMgr.queryAndPostGroupMemberFromDB(groupId)
                if (!localGroupMembers.isNullOrEmpty()) {
                    // Database hits are copied into the memory cache, so the next non-refresh call
                    // can be served from memory.
                    GroupMemberMgr.updateGroupMembersMemoryCache(groupId, localGroupMembers.toMutableList(), 1)
                }
            }
        }
        GroupMemberMgr.batchFetchData(groupId, timeStamp, queryType, "")
    }

    //不管是不是请求的成功还是失败，发送从db中获取的最新数据列表
    val localGroupMembers = GroupMemberMgr.queryAndPostGroupMemberFromDB(groupId)

    return GroupMemberMgr.LocalGroupMemberPoster(localGroupMembers, groupId)
}
