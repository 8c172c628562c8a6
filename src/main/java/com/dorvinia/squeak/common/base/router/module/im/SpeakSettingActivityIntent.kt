/*
 * Builds the router request for the im module's SpeakSettingActivity page, keyed by group id, role
 * and privacy status. The constructors set the id and role, and the four-argument form also sets
 * the privacy status, while JSON routing supplies only the group id.
 */
package com.dorvinia.squeak.common.base.router.module.im

import android.content.Context

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent

import org.json.JSONObject

/**
 * 发言设置页面
 * @param groupId 群聊ID
 * @param role 用户角色
 * @param privacyStatus 群聊隐匿状态
 */
class SpeakSettingActivityIntent : AbsModuleIntent {

    companion object {

        const val KEY_GROUP_ID = "KEY_GROUP_ID"
        const val KEY_GROUP_ROLE = "KEY_GROUP_ROLE"
        const val KEY_GROUP_PRIVACYSTATUS = "KEY_GROUP_PRIVACYSTATUS"

    }

    override fun putJsonExtra(json: JSONObject?): AbsModuleIntent {
        json?.let {
            // A missing or non-numeric groupId becomes 0 rather than throwing, so KEY_GROUP_ID is
            // always set when JSON is present. Role and privacy status are never read from JSON.
            val groupId = it.optString("groupId").toLongOrNull()?:0L
            extras.put(KEY_GROUP_ID, groupId)
        }
        return this
    }
    constructor() : super()
    constructor(context: Context, groupId: Long, role: Int) : super(context) {
        extras.put(KEY_GROUP_ID, groupId)
        extras.put(KEY_GROUP_ROLE, role)
    }

    constructor(context: Context, groupId: Long, role: Int, privacyStatus: Int) : super(context) {
        extras.put(KEY_GROUP_ID, groupId)
        extras.put(KEY_GROUP_ROLE, role)
        extras.put(KEY_GROUP_PRIVACYSTATUS, privacyStatus)
    }

    override fun moduleName(): String {
        return "im"
    }

    override fun pageName(): String {
        return "SpeakSettingActivity"
    }

    override fun getRequestCode(): Int {
        return 0
    }


}
