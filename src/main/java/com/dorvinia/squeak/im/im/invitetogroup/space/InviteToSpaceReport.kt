/*
 * Sends analytics events for the group space invite dialog. The screen view, member check or
 * uncheck and send-invite events go through ZYUmsAgentUtil.onEvent. The search bar click goes
 * through TYTracker.onClick. The object holds no state, so each call is independent.
 */
package com.dorvinia.squeak.im.im.invitetogroup.space

import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.track.TYTracker
import com.dorvinia.squeak.im.im.invitetogroup.TagItemBean

object InviteToSpaceReport {
    /**
     * element_business_type comes from bean.selectItem ("check" or "uncheck"). view_source is
     * "search_result" for clicks from search and "default" otherwise.
     */
    fun onSelectTiyaFriend(
        bean: TagItemBean,
        groupId: Long,
        spaceId: Long,
        clickFromSearch: Boolean
    ) {
        // After the event name, the arguments are passed as alternating keys and values.
        ZYUmsAgentUtil.onEvent(
            "\$AppClick",
            "exclusive_id",
            "AC2022022214",
            "\$title",
            "群组语音空间-邀请群成员弹窗",
            "\$element_name",
            "添加待邀请成员",
            "page_type",
            "group",
            "page_business_id",
            "${groupId}", "business_id", "${spaceId}",
            "element_business_type",
            if (bean.selectItem) {
                "check"
            } else {
                "uncheck"
            },
            "element_business_id",
            "${bean.userId}",
            "view_source",
            if (clickFromSearch) {
                "search_result"
            } else {
                "default"
            }
        )
    }

    /**
     * Only selected beans count. For example, selected ids 7 and 9 give "{7,9}" with business_num
     * 2, and no selection gives "{}" and 0.
     */
    fun onSendInvite(bean: List<TagItemBean>, groupId: Long, spaceId: Long) {
        val itemBeanList = bean.filter { it.selectItem }
        val userIds = bean.filter { it.selectItem }.map { it.userId }
        val eventNumber = userIds.joinToString(",", "{", "}")
        ZYUmsAgentUtil.onEvent(
            "\$AppClick", "exclusive_id", "AC2022022215", "\$title", "群组语音空间-邀请群成员弹窗",
            "\$element_name", "发起邀请", "page_type", "group", "page_business_id",
            "${groupId}",
            "business_id",
            "$spaceId", "element_business_id", eventNumber, "business_num", itemBeanList.size
        )
    }

    fun reportViewScreen(spaceId: Long, groupId: Long) {
        ZYUmsAgentUtil.onEvent(
            "ViewScreen",
            "exclusive_id",
            "VS2022022201",
            "\$title",
            "群组语音空间-邀请群成员弹窗",
            "page_type",
            "group",
            "page_business_id",
            "${groupId}",
            "business_id",
            "${spaceId}"
        )
    }

    /**
     * Unlike the other events, this one sends no group or space id.
     */
    fun clickEditor() {
        TYTracker.onClick {
            put("exclusive_id", "AC2022032102")
            put("\$title", "群组语音空间-邀请群成员弹窗")
            put("\$element_name", "搜索栏")
            put("page_type", "group")
        }
    }

}
