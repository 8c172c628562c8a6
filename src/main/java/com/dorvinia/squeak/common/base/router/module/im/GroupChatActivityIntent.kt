/*
 * Targets the "im" module's GroupChatActivity and carries a group id plus a source string that
 * says where the chat was opened from. The Context constructor takes both values directly, while
 * the empty constructor followed by putJsonExtra reads them from JSON.
 */
package com.dorvinia.squeak.common.base.router.module.im

import android.content.Context
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent
import org.json.JSONObject

/**
 * 群聊天
 */
class GroupChatActivityIntent: AbsModuleIntent {

    override fun moduleName(): String = "im"

    override fun activityName(): String = "GroupChatActivity"

    override fun getRequestCode() = 0

    /**
     * 群聊天界面的来源
     * chat_list 其它群聊
     * group_info 群详情
     * invite_members 邀请进群
     */
    companion object {
        const val KEY_SOURCE = "KEY_SOURCE"
        const val KEY_GROUP_ID = "KEY_GROUP_ID"
        const val KEY_GROUP_PORTRAIT = "KEY_GROUP_PORTRAIT"
        const val KEY_GROUP_NAME = "KEY_GROUP_NAME"

        /**
         * These are values for KEY_SOURCE, but the constructor and putJsonExtra both accept any
         * string, so they are not enforced.
         */
        const val SOURCE_CHAT_LIST = "chat_list"
        const val SOURCE_GROUP_INFO = "group_info"
        const val SOURCE_INVITE_MEMBERS = "invite_members"
        const val SOURCE_FAST_CREATE_GROUP = "source_fast_create_group"
        const val SOURCE_MY_GROUP_CHATS = "SOURCE_MY_GROUP_CHATS"
        const val SOURCE_AD_GROUP_INFO = "SOURCE_AD_GROUP_INFO"
    }

    override fun putJsonExtra(json: JSONObject?): AbsModuleIntent {
        json?.apply {
            // A missing or non-numeric groupId becomes 0, and a missing source becomes an empty
            // string, without the "push" fallback used in GroupInfoActivityIntent.
            bundle.put(KEY_GROUP_ID, optString("groupId").toLongOrNull() ?: 0)
            bundle.put(KEY_SOURCE, optString("source") ?: "")
        }
        return this
    }

    constructor() : super()

    constructor(context: Context, groupId: Long, source: String) : super(context) {
        bundle.put(KEY_GROUP_ID, groupId)
        bundle.put(KEY_SOURCE, source)
    }

}
