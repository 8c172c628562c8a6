/*
 * Builds the launch extras for GroupNoticeActivity in the im module. Each constructor stores the
 * group id plus a different mix of role, fromType or source, and putJsonExtra fills the id and
 * source from a JSON object instead. Which keys are present depends on the constructor used, so
 * the receiving activity must read them with these constants and allow for absent ones.
 */
package com.dorvinia.squeak.common.base.router.module.im

import android.content.Context
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent
import org.json.JSONObject

/**
 * 群公告activity跳转Intent
 */
class GroupNoticeActivityIntent : AbsModuleIntent {

    companion object {
        const val KEY_IM = "im"
        const val KEY_GROUP_ID = "KEY_GROUP_ID"
        const val KEY_GROUP_NAME = "KEY_GROUP_NAME"
        const val KEY_GROUP_PORTRAIT = "KEY_GROUP_PORTRAIT"
        const val KEY_USER_ROLE = "KEY_USER_ROLE"
        const val KEY_FROMTYPE = "KEY_FROMTYPE"
        const val KEY_SOURCE = "KEY_SOURCE"
    }

    constructor()

    constructor(context: Context, groupId: Long, role: Int, fromType: String) : super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
        bundle.put(KEY_USER_ROLE, role)
        bundle.put(KEY_FROMTYPE, fromType)
    }

    /**
     * This constructor and the next differ only in the third argument's type, so an Int argument
     * selects the role version and a String argument selects the source version.
     */
    constructor(
        context: Context,
        groupId: Long,
        role: Int
    ) : super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
        bundle.put(KEY_USER_ROLE, role)
    }

    constructor(
        context: Context,
        groupId: Long,
        source: String
    ) : super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
        bundle.put(KEY_SOURCE, source)
    }

    override fun getModuleName(): String {
        return KEY_IM
    }

    override fun getActivityName(): String {
        return "GroupNoticeActivity"
    }

    override fun getRequestCode(): Int {
        return 0
    }

    override fun putJsonExtra(json: JSONObject?): AbsModuleIntent {
        json?.let {
            // groupId is read as a string and parsed, and a missing or non-numeric value becomes
            // 0. For example, "42" gives 42L and "abc" gives 0L.
            bundle.put(KEY_GROUP_ID, json.optString("groupId").toLongOrNull() ?: 0L)
            bundle.put(KEY_SOURCE, json.optString("source") ?: "push")
        }
        return this
    }
}
