/*
 * Posts up to two bus events from a pair: a new-message event for the first collection and a
 * conversation-change event for the second. Each event is skipped when its collection is empty.
 */
package com.zentezo.im5.sdk.group

import android.util.Pair
import com.zentezo.im5.sdk.event.ConversationChangeEvent
import com.zentezo.im5.sdk.event.EventType
import com.zentezo.im5.sdk.eventBus.EventBus2

class MsgConvEventPoster(
    private val hasNewMsg: Boolean,
    private val msgConvPair: Pair<out Collection<*>, out Collection<*>>,
) {

    fun run() {
        // The new-message event also requires hasNewMsg to be true. The change event below does
        // not depend on it.
        if (msgConvPair.first.isNotEmpty() && hasNewMsg) {
            EventBus2.getInstance().post(
                ConversationChangeEvent(EventType.EVENT_HAS_NEW_MSG, msgConvPair.first)
            )
        }

        if (msgConvPair.second.isNotEmpty()) {
            EventBus2.getInstance().post(
                ConversationChangeEvent(EventType.EVENT_CONVERSATION_CHANGE, msgConvPair.second)
            )
        }
    }
}
