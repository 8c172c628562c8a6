/*
 * Sends analytics events for IM chat messages through ZYUmsAgentUtil. It reports a click event for
 * shared random-room cards and an exposure event for message cards. Both fill their page fields
 * according to whether the conversation is a group chat or a private chat.
 */
package com.dorvinia.squeak.im.im.view.eventreport

import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.dorvinia.squeak.common.base.bean.ChatMessage
import com.dorvinia.squeak.common.base.bean.im.ApplicationPushNews
import com.dorvinia.squeak.common.base.bean.im.ShareRandomRoomMsg
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil

import org.json.JSONException
import org.json.JSONObject

object ModelEventReportHelper {

    /**
     * imShareRandomRoom 点击事件
     */
    fun imShareRandomRoomClick(
        chatMessage: ChatMessage,
        isOverTime: Boolean = false,
        userId: Long = 0L
    ) {
        val pageTitle =
            if (chatMessage.msg.conversationType == IM5ConversationType.GROUP) "群聊消息页" else "私聊消息页"
        val content = chatMessage.msg.content
        // Only ShareRandomRoomMsg content is reported; a click on any other content sends no
        // event.
        if (content is ShareRandomRoomMsg) {
            // page_status is 0 when isOverTime is true and 1 otherwise, and the element content is
            // the userId argument, which defaults to 0.
            ZYUmsAgentUtil.onEvent(
                "ContentClick",
                "\$title", pageTitle,
                "\$element_type", "url",
                "page_business_type", "1vN",
                "page_business_id", content.partyId,
                "\$element_content", userId,
                "page_status", if (isOverTime) 0 else 1,
            )
        }
    }

    fun activityEventExposure(chatMessage: ChatMessage) {
        // Private chats report the sender's user id as the business id, and group chats replace it
        // with the group's targetId.
        var conversationId = chatMessage.msg.userInfo.userId
        val pageBusinessType: String
        pageBusinessType =
            if (chatMessage.msg.conversationType == IM5ConversationType.GROUP) {
                conversationId = chatMessage.msg.targetId
                "groupIm"
            } else {
                "im"
            }
        // element_business_content = extra（消息本体中的字段） json转对象取 action 属性的值
        val elementBusinessContent: String = (chatMessage.msg.content as? ApplicationPushNews)?.extra?.let {
            // An empty string is reported when extra is empty or not valid JSON, when it lacks
            // action, or when the content is not ApplicationPushNews; for example, an extra of
            // {"action":"open"} gives open.
            if (it.isNotEmpty()) {
                try {
                    JSONObject(it).optString("action", "")
                } catch (e: JSONException) {
                    e.printStackTrace()
                    ""
                }
            } else {
                ""
            }
        } ?: ""
        ZYUmsAgentUtil.onEvent(
            "ElementExposure",
            "\$title", "聊天室页",
            "\$element_name", "消息卡片",
            "page_type", "chat",
            "page_business_type", pageBusinessType,
            "page_business_id", conversationId,
            "element_business_content", elementBusinessContent
        )
    }
}
