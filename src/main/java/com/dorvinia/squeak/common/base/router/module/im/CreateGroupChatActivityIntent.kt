/*
 * Targets the "im" module's CreateGroupChatActivity with request code 0. Its only extra is a
 * source string, which the Context constructor sets.
 */
package com.dorvinia.squeak.common.base.router.module.im

import android.content.Context
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent
import org.json.JSONObject

/**
 * 创建群聊
 */
class CreateGroupChatActivityIntent: AbsModuleIntent {

    override fun moduleName() = "im"

    override fun activityName() = "CreateGroupChatActivity"

    override fun getRequestCode() = 0

    companion object {
        const val KEY_SOURCE = "KEY_SOURCE"
    }

    /**
     * Ignores json, so an instance built this way has no KEY_SOURCE entry.
     */
    override fun putJsonExtra(json: JSONObject?): AbsModuleIntent {
        return this
    }

    constructor() : super()

    constructor(context: Context, source: String) : super(context) {
        bundle.put(KEY_SOURCE, source)
    }

}
