/*
 * Builds the launch extras for GroupRoomListActivity in the im module, carrying only a group id.
 */
package com.dorvinia.squeak.common.base.router.module.im

import android.content.Context
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent
import org.json.JSONObject

/**
 * 群房间列表
 */
class GroupRoomListActivityIntent : AbsModuleIntent {

    companion object {
        const val KEY_GROUP_ID = "KEY_GROUP_ID"
    }

    constructor()

    constructor(context: Context, groupId: Long) : super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
    }

    override fun getModuleName(): String {
        return "im"
    }

    override fun getActivityName(): String {
        return "GroupRoomListActivity"
    }

    override fun getRequestCode(): Int {
        return 0
    }

    /**
     * No fields are taken from JSON, so a JSON-driven launch carries no group id.
     */
    override fun putJsonExtra(json: JSONObject?): AbsModuleIntent {
        return this
    }
}
