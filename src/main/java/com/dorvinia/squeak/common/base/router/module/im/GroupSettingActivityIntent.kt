/*
 * Builds the launch extras for GroupSettingActivity in the im module. The three constructors add
 * fields cumulatively: group id and user status first, then role, then a save-setting flag. The
 * activity therefore sees only the keys that the chosen constructor stored. JSON extras are
 * ignored.
 */
package com.dorvinia.squeak.common.base.router.module.im

import android.content.Context
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent
import org.json.JSONObject

/**
 * 群设置
 */
class GroupSettingActivityIntent : AbsModuleIntent {

    companion object  {
        const val KEY_GROUP_ID = "KEY_GROUP_ID"
        const val KEY_USER_STATUS = "KEY_USER_STATUS"
        const val KEY_USER_ROLE = "KEY_USER_ROLE"
        const val KEY_GROUP_PRIVACYSTATUS = "KEY_GROUP_PRIVACYSTATUS"
        const val KEY_IS_NEED_SAVE_SETTING = "KEY_IS_NEED_SAVE_SETTING"
    }

    constructor()

    override fun getModuleName(): String {
        return "im"
    }

    constructor(context: Context, groupId: Long, userStatus: Int) : super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
        bundle.put(KEY_USER_STATUS, userStatus)
    }

    constructor(context: Context, groupId: Long, userStatus: Int, role: Int) : super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
        bundle.put(KEY_USER_STATUS, userStatus)
        bundle.put(KEY_USER_ROLE, role)
    }

    /**
     * This is the only constructor that stores KEY_IS_NEED_SAVE_SETTING, so that key is absent
     * with the others.
     */
    constructor(
            context: Context,
            groupId: Long,
            userStatus: Int,
            role: Int,
            isNeedSaveSetting: Boolean
    ) : super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
        bundle.put(KEY_USER_STATUS, userStatus)
        bundle.put(KEY_USER_ROLE, role)
        bundle.put(KEY_IS_NEED_SAVE_SETTING, isNeedSaveSetting)
    }

    override fun getActivityName(): String {
        return "GroupSettingActivity"
    }

    override fun getRequestCode(): Int {
        return 0
    }

    /**
     * Returns this without reading the JSON, so a JSON launch carries no group id or status.
     */
    override fun putJsonExtra(json: JSONObject?): AbsModuleIntent {
        return this
    }
}
