/*
 * Targets the "im" module's GroupBanActivity with request code 0. Its only extra is the group id.
 */
package com.dorvinia.squeak.common.base.router.module.im

import android.content.Context
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent
import org.json.JSONObject

/**
 * 群禁言
 */
class GroupBanActivityIntent: AbsModuleIntent {

    override fun moduleName(): String = "im"

    override fun activityName(): String = "GroupBanActivity"

    override fun getRequestCode() = 0



    constructor() : super()

    constructor(context: Context, groupId: Long) : super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
    }

    companion object {
        const val KEY_GROUP_ID = "KEY_GROUP_ID"
    }

    /**
     * Ignores json, so only the Context constructor writes KEY_GROUP_ID, and an instance built
     * from JSON has no group id.
     */
    override fun putJsonExtra(json: JSONObject?): AbsModuleIntent {
        return this
    }

}
