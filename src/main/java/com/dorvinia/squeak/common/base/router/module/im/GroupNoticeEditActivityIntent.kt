/*
 * Builds the launch extras for GroupNoticeEditActivity in the im module. The constructors store a
 * group id with one of three sets of fields: user status and fromType, a role, or the notice text
 * and a role. putJsonExtra reads the group id and source from JSON instead. Keys set by one
 * constructor are absent when another is used.
 */
package com.dorvinia.squeak.common.base.router.module.im

import android.content.Context
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent
import org.json.JSONObject

/**
 * 编辑群公告Intent
 */
class GroupNoticeEditActivityIntent : AbsModuleIntent {

    companion object{
        const val KEY_IM = "im"
        const val KEY_GROUP_ID = "KEY_GROUP_ID"
        const val KEY_GROUP_NAME = "KEY_GROUP_NAME"
        const val KEY_GROUP_PORTRAIT = "KEY_GROUP_PORTRAIT"
        const val KEY_USER_ROLE = "KEY_USER_ROLE"
        const val KEY_USER_STATUS = "KEY_USER_STATUS"
        const val KEY_FROMTYPE = "KEY_FROMTYPE"
        /**
         * The stored key string is lowercase, unlike the other keys, so readers should use this
         * constant rather than a typed literal.
         */
        const val KEY_GROUP_NOTICE = "key_group_notic"
        const val KEY_SOURCE = "KEY_SOURCE"
    }

    constructor()

    /**
     * Stores the user status under KEY_USER_STATUS, not a role.
     */
    constructor(context: Context, groupId: Long, userStatus: Int,fromType: String): super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
        bundle.put(KEY_USER_STATUS, userStatus)
        bundle.put(KEY_FROMTYPE,fromType)
    }
    constructor(
        context: Context,
        groupId: Long,
        role: Int
    ) : super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
        bundle.put(KEY_USER_ROLE, role)
    }

    /**
     * @param groupId 群组ID
     * @param role 群内角色
     * @param groupNotice 群公告
     */
    constructor(
        context: Context,
        groupId: Long,
        groupNotice: String,
        role: Int
    ): super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
        bundle.put(KEY_GROUP_NOTICE, groupNotice)
        bundle.put(KEY_USER_ROLE, role)
    }

    override fun getModuleName(): String {
        return KEY_IM
    }

    override fun getActivityName(): String {
        return "GroupNoticeEditActivity"
    }

    override fun getRequestCode(): Int {
        return 0
    }

    override fun putJsonExtra(json: JSONObject?): AbsModuleIntent {
        json?.let {
            // groupId is parsed from its string form, and a missing or unparsable value falls back
            // to 0L.
            bundle.put(KEY_GROUP_ID, json.optString("groupId").toLongOrNull() ?: 0L)
            bundle.put(KEY_SOURCE, json.optString("source") ?: "push")
        }
        return this
    }
}
