/*
 * Posts a conversation-change event carrying the given list on the shared event bus. The post is
 * skipped when the list is empty.
 */
package com.zentezo.im5.sdk.group

import com.zentezo.im5.sdk.event.ConversationChangeEvent
import com.zentezo.im5.sdk.event.EventType
import com.zentezo.im5.sdk.eventBus.EventBus2

/**
 * 发布会话改变事件
 */
class ConversationChangePoster(
    private val list: List<*>,
) {

    fun run() {
        if (list.isNotEmpty()) {
            EventBus2.getInstance().post(
                ConversationChangeEvent(EventType.EVENT_CONVERSATION_CHANGE, list)
            )
        }
    }
}
