/*
 * Marks messages deleted in local group storage and reports local success on the main thread. It
 * then updates the conversation through the group service and, when notify is set, deletes the
 * messages remotely.
 */
package com.zentezo.im5.sdk.group

import com.zentezo.im5.sdk.conversation.IM5ConversationService
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.db.dao.DbProvider
import com.zentezo.im5.sdk.db.dao.GroupMsgStorage
import com.zentezo.im5.sdk.message.MsgDeletedCallback
import com.zentezo.im5.sdk.profile.UserProfile
import com.zentezo.im5.sdk.service.IM5ServiceProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteMessagesTask(
    private val service: GroupMsgService,
    private val type: IM5ConversationType?,
    private val conversationId: String?,
    private val ids: LongArray?,
    private val callback: MsgDeletedCallback?,
    private val notify: Boolean,
) {

    fun run(scope: CoroutineScope) {
        val dao = DbProvider.get(GroupMsgStorage::class.java)
        // A null type falls back to value 1. A null result ends the task with no callback, no
        // conversation update and no remote call.
        val notifyList =
            dao.markMessagesDeleted(type?.value ?: 1, conversationId, UserProfile.getUserId(), ids)
        if (notifyList == null) {
            return
        }

        // Only the local result moves to the main thread. The steps below keep running on the
        // caller's thread, so they may finish before this callback fires.
        scope.launch(Dispatchers.Main) {
            callback?.onLocalResult(true)
        }

        val conversation = IM5ServiceProvider.getService(IM5ConversationService::class.java)
            .findConversation(conversationId, UserProfile.getUserId())
        // The clear-unread call is made only when the conversation update returns true.
        if (service.updateConvWithMessages(conversation, notifyList)) {
            IM5ServiceProvider.getService(IM5ConversationService::class.java)
                .buildClearUnreadStatusTask2(conversation)
        }
        if (notify) {
            service.deleteRemoteMessages(conversation, notifyList, callback)
        }
    }
}
