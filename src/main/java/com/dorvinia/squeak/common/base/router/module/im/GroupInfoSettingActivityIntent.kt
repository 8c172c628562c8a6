/*
 * Targets the "im" module's GroupInfoSettingActivity with request code 0 and carries a group id
 * and a role.
 */
package com.dorvinia.squeak.common.base.router.module.im

import android.content.Context
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent
import org.json.JSONObject

/**
 * 群设置
 */
class GroupInfoSettingActivityIntent: AbsModuleIntent {

    override fun moduleName(): String = "im"

    override fun activityName(): String = "GroupInfoSettingActivity"

    override fun getRequestCode() = 0

    /**
     * Only the group id is read from json, and a missing or non-numeric value becomes 0. KEY_ROLE
     * is set only by the Context constructor, so an instance built from JSON has no role.
     */
    override fun putJsonExtra(json: JSONObject?): AbsModuleIntent {
        json?.apply {
            bundle.put(KEY_GROUP_ID, optString("groupId").toLongOrNull() ?: 0)
        }
        return this
    }

    companion object {
        const val KEY_GROUP_ID = "KEY_GROUP_ID"
        const val KEY_ROLE = "KEY_ROLE"
    }

    constructor() : super()

    constructor(context: Context, groupId: Long, role: Int) : super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
        bundle.put(KEY_ROLE, role)
    }
}
