/*
 * Builds the launch extras for GroupPrivacySettingActivity in the im module. The constructor
 * supplies the group id, role and privacy status, while a JSON launch supplies only the group id.
 */
package com.dorvinia.squeak.common.base.router.module.im

import android.content.Context
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent
import org.json.JSONObject

/**
 * 群隐私设置
 */
class GroupPrivacySettingActivityIntent : AbsModuleIntent {

    companion object  {
        const val KEY_GROUP_ID = "KEY_GROUP_ID"
        const val KEY_GROUP_ROLE = "KEY_GROUP_ROLE"
        const val KEY_GROUP_PRIVACYSTATUS = "KEY_GROUP_PRIVACYSTATUS"
    }

    constructor()

    override fun getModuleName(): String {
        return "im"
    }

    constructor(context: Context, groupId: Long, role: Int, privacyStatus :Int) : super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
        bundle.put(KEY_GROUP_ROLE, role)
        bundle.put(KEY_GROUP_PRIVACYSTATUS, privacyStatus)
    }

    override fun getActivityName(): String {
        return "GroupPrivacySettingActivity"
    }

    override fun getRequestCode(): Int {
        return 0
    }

    override fun putJsonExtra(json: JSONObject?): AbsModuleIntent {
        json?.let {
            // Only groupId is read, so a JSON launch leaves role and privacy status unset. An
            // unparsable id becomes 0L; for example, "7x" gives 0L.
            bundle.put(KEY_GROUP_ID, json.optString("groupId").toLongOrNull() ?: 0L)
        }
        return this
    }
}
