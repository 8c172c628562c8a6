/*
 * Reads the largest timestamp the DAO reports among one group's stored member rows.
 */
package com.dorvinia.squeak.im.im.utils.groupmember

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.common.base.utils.room.AppDatabase

class GroupMemberMgrGetTimeStampDB(
    private val groupId: Long
) {
    suspend operator fun invoke(): Long {
        // The Long from getMaxTimeStamp is returned as is. What an empty group yields is decided
        // by that query.
        return AppDatabase.getInstance(ApplicationContext.getContext()).groupMemberDao().getMaxTimeStamp(groupId)
    }
}
