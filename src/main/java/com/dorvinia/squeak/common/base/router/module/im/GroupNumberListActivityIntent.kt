/*
 * Builds the launch extras for GroupNumberListActivity in the im module. Every non-empty
 * constructor stores a group id and a user status, and the four-argument form also stores a role.
 */
package com.dorvinia.squeak.common.base.router.module.im

import android.content.Context
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent
import org.json.JSONObject

/**
 * 群成员列表
 */
class GroupNumberListActivityIntent : AbsModuleIntent{

    companion object  {
        const val KEY_GROUP_ID = "KEY_GROUP_ID"
        /**
         * This key has no underscore between USER and STATUS, unlike KEY_USER_STATUS in other
         * intents, so the list activity must read it through this constant.
         */
        const val KEY_USERSTATUS = "KEY_USERSTATUS"
        const val KEY_USERROLE = "KEY_USERROLE"
    }

    constructor()
    constructor(context: Context, groupId: Long, userStatus: Int) : super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
        bundle.put(KEY_USERSTATUS, userStatus)
    }

    constructor(context: Context, groupId: Long, userStatus : Int, role : Int) : super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
        bundle.put(KEY_USERSTATUS, userStatus)
        bundle.put(KEY_USERROLE, role)
    }

    override fun getModuleName(): String {
        return "im"
    }

    override fun getActivityName(): String {
        return "GroupNumberListActivity"
    }

    override fun getRequestCode(): Int {
        return 0
    }

    /**
     * Ignores the JSON and returns this unchanged.
     */
    override fun putJsonExtra(json: JSONObject?): AbsModuleIntent {
        return this
    }
}
