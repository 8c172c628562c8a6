/*
 * Opens group settings screens from a Context by building the matching activity intent wrapper and
 * starting it. Each method passes the group id, plus the role or the invite status where the
 * screen needs it. Only startGroupInfoSettingActivity is @JvmStatic, so Java callers reach the
 * others through NavActivityUtilsKt.INSTANCE.
 */
package com.dorvinia.squeak.common.base.router

import android.content.Context
import com.dorvinia.squeak.common.base.router.module.im.GroupAnnouncementActivityIntent
import com.dorvinia.squeak.common.base.router.module.im.GroupDescEditActivityIntent
import com.dorvinia.squeak.common.base.router.module.im.GroupInfoSettingActivityIntent
import com.dorvinia.squeak.common.base.router.module.im.GroupNameEditActivityIntent
import com.dorvinia.squeak.common.base.router.module.im.GroupSettingWhoCanInviteActivityIntent

object NavActivityUtilsKt {

    //启动群信息的设置页
    @JvmStatic
    fun startGroupInfoSettingActivity(context: Context, groupId: Long, role: Int) {
        // This wrapper takes the context in its constructor, so no setContext call follows.
        val intent = GroupInfoSettingActivityIntent(context, groupId, role)
        intent.startActivity()
    }

    //启动群公告页
    fun startGroupAnnouncementSettingActivity(context: Context, groupId: Long, role: Int) {
        val intent = GroupAnnouncementActivityIntent(groupId, role)
        // The other wrappers are built without a context, so setContext must run before
        // startActivity.
        intent.setContext(context)
        intent.startActivity()
    }

    //启动群描述编辑页
    fun startGroupDescEditActivity(context: Context, groupId: Long) {
        val intent = GroupDescEditActivityIntent(groupId)
        intent.setContext(context)
        intent.startActivity()
    }

    //启动群名称编辑页
    fun startGroupNameEditActivity(context: Context, groupId: Long) {
        val intent = GroupNameEditActivityIntent(groupId)
        intent.setContext(context)
        intent.startActivity()
    }

    //启动群设置页谁可以邀请
    fun startGroupSettingWhoCanInvite(context: Context, groupId: Long, whoCanInviteStatus: Int) {
        val intent = GroupSettingWhoCanInviteActivityIntent(groupId, whoCanInviteStatus)
        intent.setContext(context)
        intent.startActivity()
    }
}
