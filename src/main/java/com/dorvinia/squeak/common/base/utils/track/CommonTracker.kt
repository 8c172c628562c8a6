package com.dorvinia.squeak.common.base.utils.track

import androidx.annotation.Keep

@Keep
object CommonTracker {
    /**
     * exclusive_id  	   AC2022010702
     * $title            群聊消息页
     * $element_name     邀请好友
     * page_type         group
     * page_business_id  string 群号
     * view_source       string
     *
     * element_business_type   string
     *
     * business_id      string  仅当 view_source 为 seat 时上报
     * business_num     string  座位号，仅当 view_source 为 seat 时上报
     */
    fun clickGroupInvite(
        viewSource: String,
        groupId: String,
        partyId: String? = null,
        business_type: String? = null,
        business_num: String? = null
    ) {
        TYTracker.onClick {
            put("exclusive_id", "AC2022010702")
            put("\$title", "群聊消息页")
            put("\$element_name", "邀请好友")
            put("page_type", "group")
            put("page_business_id", groupId)
            put("view_source", viewSource)
            // A null value leaves the key out instead of sending an empty value.
            business_type?.let {
                put("element_business_type", it)
            }
            // The match on "seat" is exact. For any other source, partyId and business_num are
            // dropped even when they are given.
            if (viewSource == "seat") {
                partyId?.let {
                    put("business_id", it)
                }
                business_num?.let {
                    put("business_num", it)
                }
            }
        }
    }
}
