/*
 * Clears one group's members before a full refresh. The database rows are deleted on the IO
 * dispatcher first, and then that group's list in GroupMemberMgr's memory cache is emptied.
 */
package com.dorvinia.squeak.im.im.utils.groupmember

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.common.base.utils.room.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GroupMemberMgrDeleteGroupMemberAll(
    private val groupId: Long
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            Logz.d("全量刷新，先删除数据库数据")
            AppDatabase.getInstance(ApplicationContext.getContext()).groupMemberDao().deleteGroupMember(
                groupId
            )
        }
        Logz.d("全量刷新，再清除内存缓存cache")
        // This runs only after the database delete returns. The list is emptied in place rather
        // than removed from the map. If no entry exists for groupId, nothing happens.
        GroupMemberMgr.memoryCacheLocalGroupMember.get(groupId)?.clear()
    }
}
