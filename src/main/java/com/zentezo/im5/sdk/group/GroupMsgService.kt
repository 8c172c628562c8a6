package com.zentezo.im5.sdk.group

import com.zentezo.im5.sdk.base.IM5Observer
import com.zentezo.im5.sdk.conversation.IM5Conversation
import com.zentezo.im5.sdk.conversation.IM5ConversationService
import com.zentezo.im5.sdk.db.dao.DbProvider
import com.zentezo.im5.sdk.db.dao.GroupMsgStorage
import com.zentezo.im5.sdk.event.ConversationChangeEvent
import com.zentezo.im5.sdk.event.EventType
import com.zentezo.im5.sdk.eventBus.EventBus2
import com.zentezo.im5.sdk.message.IM5Message
import com.zentezo.im5.sdk.message.IMessage
import com.zentezo.im5.sdk.message.MediaMessageCallback
import com.zentezo.im5.sdk.message.MessageCallback
import com.zentezo.im5.sdk.message.MessageCommonService
import com.zentezo.im5.sdk.service.IM5ServiceProvider
import com.zentezo.im5.sdk.utils.IM5MsgUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GroupMsgService {



    /**
     * Runs in the caller's scope, so the main-thread callback is dropped if that scope is
     * cancelled before it runs.
     */
    private fun CoroutineScope.saveLocalMessage(message: IM5Message, observer: IM5Observer<IM5Conversation>?) {

        // The message is stored first and takes the id that storage returns, so the log and the
        // conversation update see the stored id.
        val msgId: Long = DbProvider.getStorage(GroupMsgStorage::class.java).saveNewMessage(message)
        message.msgId = msgId
        IM5MsgUtils.showLog(getLogTag(), "saveLocalMessage()", message)

        // When no conversation comes back, the observer is never called.
        val conversation: IM5Conversation? = updateConvForLocalMsgOf(message)
        if (conversation != null) {
            // report the updated conversation on the main thread
            launch (context = Dispatchers.Main) {
                observer?.onEvent(conversation)
            }
        }
    }


    private fun CoroutineScope. sendMediaMessage(message: IMessage, callback: MediaMessageCallback?) {

        IM5ServiceProvider.getService(MessageCommonService::class.java).prepareOutgoingMessage(message
        )

        IM5ServiceProvider.getService(IM5ConversationService::class.java).saveConversation2(message
        )

        saveMessageOf(message)
        // launch returns at once, so the upload below starts without waiting for onAttached to run
        // on the main thread.
        launch(context = Dispatchers.Main){
            callback?.onAttached(message)
        }
        IM5ServiceProvider.getService(MessageCommonService::class.java).uploadMedia(
            message, callback
        )
        IM5MsgUtils.showLog(getLogTag(), "IM5NewConvService.sendMediaMessage()", message)
    }

    private fun CoroutineScope.sendMessage(message: IMessage, callback: MessageCallback?) {
        IM5ServiceProvider.getService(MessageCommonService::class.java)
            .prepareOutgoingMessage(message)
        IM5ServiceProvider.getService(IM5ConversationService::class.java).saveConversation2(
            message
        )
        saveMessageOf(message)
        IM5ServiceProvider.getService(MessageCommonService::class.java).dispatchSend(
            message,
            callback
        )
        IM5MsgUtils.showLog(getLogTag(), "IM5NewConvService.sendMessage()", message)
        // Sending has already been dispatched here, so onAttached can arrive after it began; the
        // attach event always follows onAttached.
        launch(context = Dispatchers.Main){
            callback?.onAttached(message)
            EventBus2.getInstance().post(
                ConversationChangeEvent(
                    EventType.EVENT_SEND_MSG_ATTACH,
                    message
                )
            )
        }

    }

    private fun recallMessageEvent(message: IM5Message) {
        EventBus2.getInstance().post(ConversationChangeEvent(EventType.EVENT_RECALL_MSG, message))
    }

    }
