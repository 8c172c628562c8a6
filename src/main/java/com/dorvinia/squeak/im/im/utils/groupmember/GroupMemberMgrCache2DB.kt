/*
 * Writes a given list of local group members to the database through a single DAO insert call.
 */
package com.dorvinia.squeak.im.im.utils.groupmember

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.common.base.utils.room.AppDatabase
import com.dorvinia.squeak.common.base.utils.room.LocalGroupMember

class GroupMemberMgrCache2DB(
    private val localGroupMembers: List<LocalGroupMember>
) {
    suspend operator fun invoke() {
        // There is no withContext here, unlike the delete helpers, so this runs in whatever
        // context invokes this object.
        AppDatabase.getInstance(ApplicationContext.getContext()).groupMemberDao().insertLocalGroupMember(
            localGroupMembers
        )
    }
}
