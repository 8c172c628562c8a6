/*
 * Builds the analytics events for the group invite-friend dialog and for the share dialog opened
 * from it. Each public method sends one event. Some go through ZYUmsAgentUtil.onEvent as an event
 * name followed by alternating key and value arguments, and the rest go through TYTracker builders
 * that put key and value pairs. Most values are fixed. The ones taken from input are the
 * permission state read at call time, the view source mapped by convertViewSource, the selection
 * counts in onclickSend and the join flag from needShowJoinInfo. The object keeps no state, so its
 * methods can be called in any order.
 */
package com.dorvinia.squeak.im.im.invitetogroup

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.db.GroupScene
import com.dorvinia.squeak.common.base.utils.track.TYTracker
import com.dorvinia.squeak.im.im.invitetogroup.invitegroup.ContactViewBean

object InviteFriendDlgReportHelper {
    /**
     * Checked again on every call, so page_status shows the permission as it is when the screen is
     * reported: 1 if granted, otherwise 0.
     */
    private fun hasReadContactPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * viewSource sets two fields. view_source goes through convertViewSource, and position is "2"
     * for "groupTipsAuto", "1" for "groupTips" and empty for any other source, such as
     * "groupSetting".
     */
    fun reportViewScreen(context: Context, viewSource: String, groupId: Long) {
        ZYUmsAgentUtil.onEvent(
            "ViewScreen",
            "exclusive_id",
            "VS2022022204",
            "\$title",
            "群聊邀请好友弹窗",
            "page_type",
            "group",
            "page_business_id",
            groupId.toString(),
            "page_status",
            (if (hasReadContactPermission(context)) 1 else 0).toString(),
            "view_source",
            convertViewSource(viewSource),
            "position",
            when (viewSource) {
                "groupTipsAuto" -> "2"
                "groupTips" -> "1"
                else -> ""
            }
        )
    }

    fun onClickPermission(groupId: Long) {
        ZYUmsAgentUtil.onEvent(
            "\$AppClick", "exclusive_id",
            "AC2022022207", "\$title", "群聊邀请好友弹窗",
            "\$element_name", "允许获取通讯录权限", "page_type",
            "group", "page_business_id", groupId.toString()
        )
    }

    /**
     * Unlike the other dialog events, this one sends no group id.
     */
    fun clickEditor() {
        TYTracker.onClick {
            put("exclusive_id", "AC2022032103")
            put("\$title", "群聊邀请好友弹窗")
            put("\$element_name", "搜索栏")
            put("page_type", "group")
        }
    }

    /**
     * element_business_type reports bean.selectItem as it stands when called. business_num 1 marks
     * an in-app friend; onSelectContact sends the same exclusive_id with 2.
     */
    fun onSelectTiyaFriend(bean: TagItemBean, groupId: Long, clickFromSearch: Boolean) {
        ZYUmsAgentUtil.onEvent(
            "\$AppClick", "exclusive_id",
            "AC2022022208", "\$title", "群聊邀请好友弹窗",
            "\$element_name", "添加待邀请好友", "page_type",
            "group", "page_business_id", groupId.toString(),
            "element_business_type", if (bean.selectItem) {
                "check"
            } else {
                "uncheck"
            },
            "element_business_id", bean.userId.toString(),
            "business_num", 1,
            "view_source", if (clickFromSearch) "search_result" else "default"

        )
    }

    /**
     * Same event as onSelectTiyaFriend, but the row is identified by its phone number.
     */
    fun onSelectContact(bean: ContactViewBean, groupId: Long, clickFromSearch: Boolean) {
        ZYUmsAgentUtil.onEvent(
            "\$AppClick", "exclusive_id",
            "AC2022022208", "\$title", "群聊邀请好友弹窗",
            "\$element_name", "添加待邀请好友", "page_type",
            "group", "page_business_id", groupId.toString(),
            "element_business_type", if (bean.select){
                "check"
            }else {
                "uncheck"
            },
            "element_business_id", bean.number.toString(),
            "business_num", 2,
            "view_source", if (clickFromSearch) "search_result" else "default"
        )
    }

    fun onclickSend(
        tiyaFriendList: List<TagItemBean>,
        contactList: List<ContactViewBean>,
        groupId: Long,
        groupInfo: GroupScene?,
        inGroupRole: Int
    ) {
        // A null group returns before any event is sent, so no send click is reported.
        val groupInfo = groupInfo ?: return
        val number = groupId.toString()
        // "2" when needCertification is 1 or 3, otherwise "1".
        val joinNeedleAuth = if (needShowJoinInfo(groupInfo)) "2" else "1"
        // Only selected entries are counted. For example, 3 contacts with 2 selected and 5 friends
        // with 1 selected send element_business_id "2" and business_num 1.
        val contactCount = contactList.filter { it.select }.size.toString()
        val tiyaCount = tiyaFriendList.filter { it.selectItem }.size

        ZYUmsAgentUtil.onEvent(
            "\$AppClick", "exclusive_id",
            "AC2022022209", "\$title", "群聊邀请好友弹窗",
            "\$element_name", "发起邀请", "page_type",
            "group", "page_business_id", number,
            "element_business_type", joinNeedleAuth,
            "element_business_id", contactCount,
            "business_num", tiyaCount
        )
    }

    /**
     * Uses the share dialog's page fields. element_business_type "copy" and business_num 3
     * identify the copy-link choice, and page_business_type is "non-system", while
     * onShareDlgViewScreen sends "system".
     */
    fun onclickCopyLink(groupId: Long) {
        TYTracker.onClick {
            put("exclusive_id", "AC202111002")
            put("\$title", "TIYA通用分享弹窗")
            put("\$element_name", "分享方式")
            put("page_type", "common_share")
            put("page_business_type", "non-system")
            put("page_business_id", groupId.toString())
            put("element_business_type", "copy")
            put("view_source", "group")
            put("element_business_id", groupId.toString())
            put("business_num", 3)
        }
    }

    fun onShareDlgViewScreen(groupId: Long) {
        TYTracker.onDialogViewScreen {
            put("exclusive_id", "VS2021111002")
            put("\$title", "TIYA通用分享弹窗")
            put("page_type", "common_share")
            put("page_business_type", "system")
            put("page_business_id", groupId.toString())
            put("view_source", "group")
            put("position", 3)
        }
    }


    /**
     * Both chat-tip sources collapse to "text_chat". Any unlisted source maps to an empty string.
     */
    fun convertViewSource(viewSource: String): String {
        return when (viewSource) {
            "groupTipsAuto" -> "text_chat"
            "groupTips" -> "text_chat"
            "groupSetting" -> "group_setting"
            else -> ""
        }
    }

    /**
     * True only for needCertification 1 or 3; any other value, such as 0 or 2, gives false.
     */
    fun needShowJoinInfo(groupInfo: GroupScene): Boolean {
        return groupInfo.needCertification == 3 || groupInfo.needCertification == 1
    }
}
