package com.dorvinia.squeak.im.base.listeners

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.event.RongNewMessageUnReadEvent
import com.zentezo.im5.sdk.message.IMessage
import com.zentezo.im5.sdk.message.MsgDirection
import com.zentezo.im5.sdk.message.model.IM5TextMessage
import org.greenrobot.eventbus.EventBus

/**
 * The last step of handling one received IM message (ReceiveMessageListenerImpl): tells the open
 * screens that a conversation got a new unread message (RongNewMessageUnReadEvent with the
 * conversation's id and, for text, the text), so their unread counts are read again.
 */
class ReceiveMessageRunnable(private val message: IMessage) : Runnable {

    override fun run() {
        if (message.messageDirection != MsgDirection.RECEIVE) {
            return
        }
        val targetId = message.targetId?.toLongOrNull() ?: return
        val content = (message.content as? IM5TextMessage)?.text ?: ""
        Logz.tag("ReceiveMessageRunnable").d("new message in conversation %s", targetId)
        EventBus.getDefault().post(RongNewMessageUnReadEvent(targetId, true, content))
    }
}
