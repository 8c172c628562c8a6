/*
 * Targets the "im" module's GroupAnnouncementActivity with request code 0 and carries a group id
 * and a role.
 */
package com.dorvinia.squeak.common.base.router.module.im

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent

/**
 * 群公告
 */
class GroupAnnouncementActivityIntent: AbsModuleIntent {

    override fun moduleName(): String = "im"

    override fun activityName(): String = "GroupAnnouncementActivity"

    override fun getRequestCode() = 0


    constructor() : super()

    /**
     * Takes no Context and calls the no-argument super constructor. This class does not override
     * putJsonExtra.
     */
    constructor(groupId: Long, role: Int) : super() {
        bundle.put(KEY_GROUP_ID, groupId)
        bundle.put(KEY_GROUP_ROLE, role)
    }

    companion object {
        const val KEY_ANNOUNCEMENT = "KEY_ANNOUNCEMENT"
        const val KEY_GROUP_ID = "KEY_GROUP_ID"
        const val KEY_GROUP_ROLE = "KEY_GROUP_ROLE"
    }



}
