/*
 * Targets the "im" module's GroupInviteManageActivity with request code 0. Its only extra is a
 * source string.
 */
package com.dorvinia.squeak.common.base.router.module.im

import android.content.Context
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent
import org.json.JSONObject

/**
 * 群邀请管理
 */
class GroupInviteManageActivityIntent: AbsModuleIntent {

    override fun moduleName(): String = "im"

    override fun activityName(): String = "GroupInviteManageActivity"

    override fun getRequestCode() = 0

    companion object {
        const val KEY_SOURCE = "KEY_SOURCE"
    }

    override fun putJsonExtra(json: JSONObject?): AbsModuleIntent {
        json?.apply {
            bundle.put(KEY_SOURCE, optString("source") ?: "")
        }
        return this
    }
    constructor() : super()

    /**
     * Puts nothing into the bundle. KEY_SOURCE is set only through putJsonExtra, where a missing
     * source becomes an empty string.
     */
    constructor(context: Context) : super(context)
}
