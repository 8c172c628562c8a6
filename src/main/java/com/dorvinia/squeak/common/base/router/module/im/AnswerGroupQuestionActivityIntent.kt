/*
 * Builds a module intent for the "im" module's AnswerGroupQuestionActivity that is filled only
 * through its constructors. Each Context constructor stores the group id and a record id, some
 * also an inviter id and a source. putJsonExtra reads nothing, so an instance built from JSON
 * carries no extras.
 */
package com.dorvinia.squeak.common.base.router.module.im

import android.content.Context
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent
import org.json.JSONObject

/**
 * 回答群管理员问题
 */
class AnswerGroupQuestionActivityIntent: AbsModuleIntent {

    companion object {
        const val KEY_GROUP_ID = "KEY_GROUP_ID"
        const val KEY_SPECIAl_GROUP_NAME = "specialgroupName"
        const val KEY_RECORD_ID = "KEY_RECORD_ID"
        const val KEY_INVITER_ID = "KEY_INVITER_ID"
        const val KEY_SOURCE = "KEY_SOURCE"


    }

    override fun moduleName(): String  = "im"

    override fun activityName(): String  = "AnswerGroupQuestionActivity"

    override fun getRequestCode(): Int = 0


    /**
     * Leaves the bundle empty, and combined with putJsonExtra it stays empty.
     */
    constructor() : super()
    constructor(context: Context, groupId: Long, recordId: Long) : super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
        bundle.put(KEY_RECORD_ID, recordId)
    }

    constructor(context: Context, groupId: Long, recordId: Long, source: String) : super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
        bundle.put(KEY_RECORD_ID, recordId)
        bundle.put(KEY_SOURCE, source)
    }

    constructor(context: Context, groupId: Long, recordId: Long, inviterId: Long, source: String) : super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
        bundle.put(KEY_RECORD_ID, recordId)
        bundle.put(KEY_INVITER_ID, inviterId)
        bundle.put(KEY_SOURCE, source)
    }

    /**
     * With no record id given, 0 is stored so that KEY_RECORD_ID is still set, as it is in every
     * other Context constructor.
     */
    constructor(context: Context, groupId: Long, source: String) : super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
        bundle.put(KEY_RECORD_ID, 0)
        bundle.put(KEY_SOURCE, source)
    }

    /**
     * Ignores json entirely and returns this unchanged.
     */
    override fun putJsonExtra(json: JSONObject?): AbsModuleIntent {
        return this
    }
}
