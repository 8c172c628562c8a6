/*
 * Removes a single member. Its database row is deleted on the IO dispatcher, and then
 * updateGroupMembersMemoryCache is called with a one-element list for that member's group.
 */
package com.dorvinia.squeak.im.im.utils.groupmember

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.common.base.utils.room.AppDatabase
import com.dorvinia.squeak.common.base.utils.room.LocalGroupMember
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GroupMemberMgrDeleteGroupMemberLocal(
    private val localGroupMember: LocalGroupMember
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            Logz.d("数据删除成员 %s", localGroupMember)
            AppDatabase.getInstance(ApplicationContext.getContext()).groupMemberDao().deleteGroupMember(
                localGroupMember
            )
        }
        // withContext suspends until the delete returns, so the cache update always follows it.
        // The trailing 0 is passed through unchanged, and its handling is decided by
        // updateGroupMembersMemoryCache.
        GroupMemberMgr.updateGroupMembersMemoryCache(localGroupMember.groupId, mutableListOf<LocalGroupMember>().apply { add(localGroupMember) }, 0)
    }
}
