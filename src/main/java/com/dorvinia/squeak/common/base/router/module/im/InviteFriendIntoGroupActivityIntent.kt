/*
 * Builds the launch extras for the im module's InviteFriendToGroupActivity. Each launch can be
 * tagged with a view source string, and when the activity is opened for a specific group, the
 * launch also carries the group id and the caller's role.
 */
package com.dorvinia.squeak.common.base.router.module.im

import android.content.Context
import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent

/**
 * 邀请好友进群聊以及从群聊Intent
 */
class InviteFriendIntoGroupActivityIntent: AbsModuleIntent {

    companion object {
        const val KEY_VIEW_SOURCE = "KEY_VIEW_SOURCE"
        const val KEY_GROUP_ID = "KEY_GROUP_ID"
        const val KEY_ROLE = "KEY_ROLE"
        const val VIEW_SOURCE_GROUP_SETTING = "groupSetting"   //初次创建群聊设置邀请好友进群
        const val VIEW_SOURCE_GROUP_CHAT = "groupTips"          //从群聊内tips进入邀请好友进群
        const val VIEW_SOURCE_GROUP_CHAT_AUTO = "groupTipsAuto"   //群聊内内系统提供消息跳转邀请好友进群的入口
    }

    constructor(context: Context?) : super(context)

    constructor() : super()

    /**
     * Stores only the view source, so the group id and role are absent.
     */
    constructor(viewSource: String) : super() {
        bundle.put(KEY_VIEW_SOURCE, viewSource)
    }

    /**
     * Context may be null here, as in the one-argument constructor. The VIEW_SOURCE constants
     * above give the known values, but any string is stored as given.
     */
    constructor(context: Context?, viewSource: String, groupId: Long, groupRole: Int) : super(context) {
        bundle.put(KEY_VIEW_SOURCE, viewSource)
        bundle.put(KEY_GROUP_ID, groupId)
        bundle.put(KEY_ROLE, groupRole)
    }

    override fun getModuleName(): String {
        return "im"
    }

    override fun getActivityName(): String {
        return "InviteFriendToGroupActivity"
    }

    override fun getRequestCode(): Int {
        return 0
    }
}
