/*
 * Targets the "im" module's GroupDescEditActivity with request code 0. The group id is its only
 * extra.
 */
package com.dorvinia.squeak.common.base.router.module.im

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent

/**
 * 群简介编辑
 */
class GroupDescEditActivityIntent: AbsModuleIntent {

    override fun moduleName(): String = "im"

    override fun activityName(): String = "GroupDescEditActivity"

    override fun getRequestCode() = 0


    companion object {
        const val KEY_GROUP_ID = "KEY_GROUP_ID"
    }

    constructor() : super()

    /**
     * Calls the no-argument super constructor, so no Context is passed.
     */
    constructor(groupId: Long) : super() {
        bundle.put(KEY_GROUP_ID, groupId)
    }

}
