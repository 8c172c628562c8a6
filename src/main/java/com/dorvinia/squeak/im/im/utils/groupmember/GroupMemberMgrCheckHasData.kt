/*
 * Reports whether the database holds any member rows for one group.
 */
package com.dorvinia.squeak.im.im.utils.groupmember

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.common.base.utils.room.AppDatabase

class GroupMemberMgrCheckHasData(
    private val groupId: Long
) {
    /**
     * Only the count is queried, and no rows are loaded. A count of 0 yields false.
     */
    suspend operator fun invoke() = AppDatabase.getInstance(ApplicationContext.getContext()).groupMemberDao().getGroupMemberCount(
        groupId
    ) > 0
}
