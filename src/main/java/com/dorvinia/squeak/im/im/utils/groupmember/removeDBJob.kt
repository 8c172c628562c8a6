/*
 * Logs each member to be removed, then deletes them all in one DAO call.
 */
package com.dorvinia.squeak.im.im.utils.groupmember

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.common.base.utils.room.AppDatabase
import com.dorvinia.squeak.common.base.utils.room.LocalGroupMember

/**
 * 删除db
 */
suspend fun removeDBJob(removeLocalUsers: List<LocalGroupMember>): Int {
    removeLocalUsers.forEach { user ->
        Logz.d("删除成员：%s ", user)
    }

    val application = ApplicationContext.getContext()
    // The returned Int comes straight from deleteGroupMember, unchanged.
    return AppDatabase.getInstance(application).groupMemberDao().deleteGroupMember(removeLocalUsers)
}
