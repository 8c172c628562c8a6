/*
 * Describes a launch of GroupNameEditActivity in the im module, carrying only a group id.
 */
package com.dorvinia.squeak.common.base.router.module.im

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent

/**
 * 群聊名称修改Intent
 */
class GroupNameEditActivityIntent : AbsModuleIntent {

    companion object {
        const val KEY_GROUP_ID = "KEY_GROUP_ID"
    }

    constructor()

    /**
     * Unlike most sibling intents, this takes no Context, and the id is stored as a Long under
     * KEY_GROUP_ID.
     */
    constructor(groupId: Long) : super() {
        bundle.put(KEY_GROUP_ID, groupId)
    }

    override fun getModuleName(): String {
        return "im"
    }

    override fun getActivityName(): String {
        return "GroupNameEditActivity"
    }

    override fun getRequestCode(): Int {
        return 0
    }
}
