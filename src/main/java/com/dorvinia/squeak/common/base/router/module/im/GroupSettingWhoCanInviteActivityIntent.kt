/*
 * Builds the launch extras for GroupSettingWhoCanInviteActivity in the im module: a group id and
 * an Int invite-permission status.
 */
package com.dorvinia.squeak.common.base.router.module.im

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent

/**
 * 群成员邀请权限Intent
 */
class GroupSettingWhoCanInviteActivityIntent : AbsModuleIntent {

    companion object {
        const val KEY_GROUP_ID = "KEY_GROUP_ID"
        const val KEY_WHO_CAN_INVITE = "KEY_WHO_CAN_INVITE"
    }

    constructor()

    /**
     * Takes no Context and calls the superclass no-argument constructor. This class does not
     * override putJsonExtra, so JSON handling is whatever AbsModuleIntent provides.
     */
    constructor(groupId: Long, whoCanInviteStatus: Int) : super() {
        bundle.put(KEY_GROUP_ID, groupId)
        bundle.put(KEY_WHO_CAN_INVITE, whoCanInviteStatus)
    }

    override fun getModuleName(): String {
        return "im"
    }

    override fun getActivityName(): String {
        return "GroupSettingWhoCanInviteActivity"
    }

    override fun getRequestCode(): Int {
        return 0
    }
}
