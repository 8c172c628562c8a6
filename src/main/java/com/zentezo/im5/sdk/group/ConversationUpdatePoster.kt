/*
 * Notifies an optional observer with a message, then posts a conversation-change event for the
 * single conversation on the shared event bus.
 */
package com.zentezo.im5.sdk.group

import com.zentezo.im5.sdk.base.IM5Observer
import com.zentezo.im5.sdk.conversation.IM5Conversation
import com.zentezo.im5.sdk.event.ConversationChangeEvent
import com.zentezo.im5.sdk.event.EventType
import com.zentezo.im5.sdk.eventBus.EventBus2
import com.zentezo.im5.sdk.message.IMessage

class ConversationUpdatePoster(
    private val conversation: IM5Conversation,
    private val message: IMessage,
    private val observer: IM5Observer<IMessage>?,
) {

    fun run() {
        // The observer hears the message before the bus event is posted. A null observer skips
        // only this step.
        observer?.onEvent(message)
        EventBus2.getInstance().post(
            ConversationChangeEvent(
                EventType.EVENT_CONVERSATION_CHANGE,
                conversation
            )
        )
    }
}
