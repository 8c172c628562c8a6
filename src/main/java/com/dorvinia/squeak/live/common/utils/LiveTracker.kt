/*
 * Builds analytics events for the find page and sends them through the TYTracker click, page-view
 * and generic event helpers. Each method fills key-value pairs inside a builder lambda and keeps
 * no state, so calls can come in any order.
 */
package com.dorvinia.squeak.live.common.utils

import com.dorvinia.squeak.common.base.utils.track.TYTracker
import com.dorvinia.squeak.live.findhome.bean.TopNavTab
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf
import kotlin.jvm.JvmStatic

object LiveTracker {


    @JvmStatic
    fun postFindSubTabClickEvent(type: TopNavTab.PageType) {
        // The when covers all three PageType objects of the sealed class, so it needs no else
        // branch.
        val bussinessType = when (type) {
            TopNavTab.PageType.Group -> "group"
            TopNavTab.PageType.Match -> "match"
            TopNavTab.PageType.Room -> "room"
        }
        TYTracker.onClick {
            put("exclusive_id", "AC2021122801")
            put("\$title", "发现页")
            put("\$element_name", "导航tab")
            put("page_type", "find_page")
            put("element_business_content", bussinessType)
        }
    }

    //群推荐 列表曝光
    @JvmStatic
    fun postGroupListExplorer() {
        TYTracker.onPageViewScreen {
            put("exclusive_id", "AVS2021122801")
            put("\$title", "发现页-群推荐列表")
            put("page_type", "find_page")
            put("page_business_type", "group")
        }
    }

    //搜索点击
    @JvmStatic
    fun postSearchEntranceClickEvent() {
        TYTracker.onClick {
            put("\$title", "发现页")
            put("\$element_name", "搜索")
            put("page_type", "home_setting")
        }
    }

    /**
     * Sends one exposure event per group at its list position, and the position is converted to a
     * string before it is put.
     */
    @JvmStatic
    fun postSearchGroupRvExplorer(bean: ZYGroupModelPtlbuf.Group, position: Int) {
        TYTracker.onEvent(
            "EVENT_MATCHUP_GROUPLIST_EXPOSURE",
            true,
            init = {
                put("communityName", bean.groupName)
                put("communityId", bean.groupId)
                put("reportJson", bean.reportJson)
                put("source", "findPage")
                put("position", position.toString())
            })
    }


    /**
     * Reports how long a page stayed visible, with duration put as a Long and occasion_type
     * defaulting to other.
     */
    @JvmStatic
    fun postStayDurationEvent(
        title: String, element_name: String,
        page_business_type: String,
        page_business_id: String? = null,
        page_status: String? = null,
        page_content: String? = null,
        occasion_type: String = "other",
        duration: Long,
        report_json: String? = null
    ) {
        TYTracker.onEvent("StayDuration") {
            put("\$title", title)
            put("\$element_name", element_name)
            put("page_business_type", page_business_type)
            // A null optional value is skipped, so its key is absent from the event instead of
            // holding null.
            if (page_business_id != null) put("page_business_id", page_business_id)
            if (page_status != null) put("page_status", page_status)
            if (page_content != null) put("page_content", page_content)
            put("occasion_type", occasion_type)
            put("duration", duration)
            // reportJson is always sent, and a null report_json becomes an empty string.
            put("reportJson", report_json ?: "")
        }
    }
}
