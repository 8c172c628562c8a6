/*
 * Posts a recall event carrying the single recalled message on the shared event bus, with no empty
 * check and no observer callback.
 */
package com.zentezo.im5.sdk.group

import com.zentezo.im5.sdk.event.ConversationChangeEvent
import com.zentezo.im5.sdk.event.EventType
import com.zentezo.im5.sdk.eventBus.EventBus2
import com.zentezo.im5.sdk.message.IM5Message

class RecallEventPoster(
    private val message: IM5Message,
) {

    fun run() {
        EventBus2.getInstance().post(ConversationChangeEvent(EventType.EVENT_RECALL_MSG, message))
    }
}
