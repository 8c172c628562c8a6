/*
 * Reports group-chat analytics events through TYTracker. Each method picks one event kind (dialog
 * view, click, element exposure or page view) and fills the event's receiver with a fixed
 * exclusive_id, a $title, page_type "group" and the group id as page_business_id, plus fields
 * specific to that event. No state is kept between calls, so the methods can be called in any
 * order.
 */
package com.dorvinia.squeak.im.im.log

import com.dorvinia.squeak.common.base.utils.track.TYTracker

/**
 * 群聊埋点Tracker
 */
object GroupTracker {
    @JvmStatic
    fun onShowGroupMemberManagerDialog(groupId: Long) {
        TYTracker.onDialogViewScreen {
            this["exclusive_id"] = "VS2022022203"
            // The backslash keeps the dollar sign literal, so the key is "$title" and not a string
            // template.
            this["\$title"] = "群聊设置-成员设置"
            this["page_type"] = "group"
            this["page_business_id"] = groupId.toString()
        }
    }

    //role:0成员,1群主,2管理员
    fun onClickGroupEditBtn(groupId: Long, role: Int) {
        TYTracker.onClick {
            this["exclusive_id"] = "AC2022022210"
            this["\$title"] = "群聊设置页"
            this["\$element_name"] = "编辑群基本信息"
            this["page_type"] = "group"
            this["page_business_id"] = groupId.toString()
            // Roles 0, 1 and 2 map to "member", "owner" and "staff". Any other code, such as 5, is
            // sent as "visiter".
            this["element_business_type"] = getRoleResult(role)
        }
    }

    fun onClickGroupMuteBtn(groupId: Long, muteStatus: Boolean) {
        TYTracker.onClick {
            this["exclusive_id"] = "AC2022022211"
            this["\$title"] = "群聊设置页"
            this["\$element_name"] = "静音"
            this["page_type"] = "group"
            this["page_business_id"] = groupId.toString()
            // true is sent as "open" and false as "closed".
            this["element_business_type"] = if (muteStatus) "open" else "closed"
        }
    }

    fun onClickWhoCanInviteSettingItem(groupId: Long, elementBusinessType: Int) {
        TYTracker.onClick {
            this["exclusive_id"] = "AC2022022212"
            this["\$title"] = "群聊设置-权限设置"
            this["\$element_name"] = "邀请权限设置"
            this["page_type"] = "group"
            this["page_business_id"] = groupId.toString()
            // The integer is sent only as its decimal text, so 1 becomes "1", with no mapping to a
            // name.
            this["element_business_type"] = elementBusinessType.toString()
        }
    }

    fun onGroupInviteBtnExposure(groupId: Long) {
        TYTracker.onElementExposure {
            this["exclusive_id"] = "EE2022022204"
            this["\$title"] = "群聊设置页"
            this["\$element_name"] = "邀请按钮"
            this["page_type"] = "group"
            this["page_business_id"] = groupId.toString()
        }
    }

    // role:0成员,1群主,2管理员
    fun onGroupSettingPageView(groupId: Long, role: Int) {
        TYTracker.onPageViewScreen {
            this["exclusive_id"] = "AVS2022022205"
            this["\$title"] = "群聊设置页"
            this["page_type"] = "group"
            this["page_business_id"] = groupId.toString()
            // 未知角色不上报page_content
            when (role) {
                0 -> "member"
                1 -> "owner"
                2 -> "staff"
                else -> null
            }?.let {
                this["page_content"] = it
            }
        }
    }

    fun onMyGroupsListPageView(groupId: Long) {
        TYTracker.onPageViewScreen {
            this["exclusive_id"] = "AVS2022022206"
            this["\$title"] = "群聊设置-邀请权限设置"
            this["page_type"] = "group"
            this["page_business_id"] = groupId.toString()
        }
    }

    // 0成员,1群主,2管理员
    @JvmStatic
    fun getRoleResult(role: Int): String {
        // The fallback branch means this never returns null, so callers can always store the
        // result.
        return when (role) {
            0 -> "member"
            1 -> "owner"
            2 -> "staff"
            else -> "visiter"
        }
    }

}
