/*
 * Builds a module intent that names the "im" module and AddGroupSettingActivity with request code
 * 0, carrying the group id plus an optional role or source in the inherited bundle. Callers either
 * use a Context constructor with typed values, or create it empty and call putJsonExtra, which
 * reads the same keys from JSON.
 */
package com.dorvinia.squeak.common.base.router.module.im

import android.content.Context
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent
import org.json.JSONObject

/**
 * 加群设置
 */
class AddGroupSettingActivityIntent: AbsModuleIntent {

    companion object {
        const val KEY_IM = "im"
        const val KEY_FROMTYPE = "KEY_FROMTYPE"
        const val KEY_GROUP_ID = "KEY_GROUP_ID"
        const val KEY_GROUP_PORTRAIT = "KEY_GROUP_PORTRAIT"
        const val KEY_GROUP_NAME = "KEY_GROUP_NAME"
        const val KEY_USER_STATUS = "KEY_USER_STATUS"
        const val KEY_ROLE = "KEY_ROLE"
        const val KEY_SOURCE = "KEY_SOURCE"
    }
    override fun moduleName(): String = KEY_IM

    override fun activityName(): String ="AddGroupSettingActivity"

    override fun getRequestCode(): Int = 0

    /**
     * groupId is read as a string and then parsed, so both 123 and "123" give 123L, while a
     * missing, non-numeric or out-of-range value gives 0; a null json leaves the bundle untouched
     * and still returns this.
     */
    override fun putJsonExtra(json: JSONObject?): AbsModuleIntent {
        json?.apply {
            bundle.put(KEY_GROUP_ID, optString("groupId").toLongOrNull() ?: 0)
            // optString never returns null, so the default has to be passed in
            bundle.put(KEY_SOURCE, optString("source", "push"))
        }
        return this
    }

    constructor(): super()
    constructor(context: Context, groupId: Long) : super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
    }

    constructor(context: Context, groupId: Long, role: Int) : super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
        bundle.put(KEY_ROLE, role)
    }

    constructor(context: Context, groupId: Long, source: String) : super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
        bundle.put(KEY_SOURCE, source)
    }



}
