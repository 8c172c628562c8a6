/*
 * Reads a group's members from the Room database and, when any rows come back, posts them with the
 * group id to that group's entry in GroupMemberMgr's live data map, if one exists.
 */
package com.dorvinia.squeak.im.im.utils.groupmember

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.common.base.utils.room.AppDatabase
import com.dorvinia.squeak.common.base.utils.room.LocalGroupMember

/**
 * 查询db并发送
 */
suspend fun queryAndPostGroupMemberFromDBJob(groupId: Long): List<LocalGroupMember>? {
    Logz.d("查询数据库 %s", groupId)
    val application = ApplicationContext.getContext()
    val groupMembers = AppDatabase.getInstance(application).groupMemberDao().getLocalGroupMembersByGroupId(groupId)
    // A null or empty result posts nothing but is still returned to the caller as is.
    if (groupMembers?.isNotEmpty() == true) {
        Logz.d("从数据库获取数据%s条记录并发送数据", groupMembers.size)
        val  busMutableLiveData= GroupMemberMgr.groupWithMembersLiveDataArrayMap.get(groupId)
        busMutableLiveData?.postValue(GroupMemberMgr.LocalGroupMemberPoster(groupMembers, groupId))
    }
    return groupMembers
}
