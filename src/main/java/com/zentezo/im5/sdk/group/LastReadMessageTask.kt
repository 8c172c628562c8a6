/*
 * Looks up the current user's last read sequence for a conversation and gives the observer the
 * last stored message before that sequence. If no positive sequence exists, the observer gets an
 * error instead, and both outcomes reach it on the main thread.
 */
package com.zentezo.im5.sdk.group

import com.zentezo.im5.sdk.conversation.IM5ConversationService
import com.zentezo.im5.sdk.base.IM5Observer
import com.zentezo.im5.sdk.message.IMessage
import com.zentezo.im5.sdk.db.dao.DbProvider
import com.zentezo.im5.sdk.db.dao.GroupMsgStorage
import com.zentezo.im5.sdk.profile.UserProfile
import com.zentezo.im5.sdk.service.IM5ServiceProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LastReadMessageTask(
    private val conversationId: String?,
    private val observer: IM5Observer<IMessage>?,
) {

    fun run(scope: CoroutineScope) {
        val lastReadSeq = IM5ServiceProvider.getService(IM5ConversationService::class.java)
            .getLastReadSeq(conversationId, UserProfile.getUserId())
        // A zero or negative sequence counts as no record. The observer gets error type 3 with
        // code -9008, and the task returns before touching storage.
        if (lastReadSeq <= 0) {
            scope.launch(Dispatchers.Main) {
                observer?.onError(
                    3,
                    -9008,
                    "last read message record is not exist"
                )
            }
            return
        }

        val dao = DbProvider.get(GroupMsgStorage::class.java)
        val lastMessage = dao.getLastMessageBeforeSeq(conversationId, lastReadSeq)
        scope.launch(Dispatchers.Main) {
            observer?.onEvent(lastMessage)
        }
    }
}
