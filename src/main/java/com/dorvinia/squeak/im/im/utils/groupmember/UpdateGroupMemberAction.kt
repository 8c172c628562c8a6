/*
 * Persists one changed member to the Room database, then mirrors the change into GroupMemberMgr's
 * in-memory cache for that member's group.
 */
package com.dorvinia.squeak.im.im.utils.groupmember

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.common.base.utils.room.AppDatabase
import com.dorvinia.squeak.common.base.utils.room.LocalGroupMember
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 *
 * 负责更新数据库中的群成员，并同步更新内存缓存
 */
internal class UpdateGroupMemberAction constructor(
        private val localGroupMember: LocalGroupMember
) {
    suspend fun invoke() {
        // The database write runs on the IO dispatcher and finishes before the memory cache is
        // touched.
        withContext(Dispatchers.IO) {
            val context = ApplicationContext.getContext()
            AppDatabase.getInstance(context).groupMemberDao().updateGroupMember(localGroupMember)
        }
        GroupMemberMgr.updateGroupMembersMemoryCache(
                localGroupMember.groupId, mutableListOf(localGroupMember), 2)
    }
}
