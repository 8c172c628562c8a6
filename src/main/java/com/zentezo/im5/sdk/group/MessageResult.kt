/*
 * Holds a list of messages together with an error type, code and message, and lets later batches
 * of messages be appended.
 */
package com.zentezo.im5.sdk.group

import com.zentezo.im5.sdk.message.IMessage

public class MessageResult(msgList: List<IMessage>?, var errType: Int = 0, var errCode: Int = 0, var errMsg: String? = null) {
    var messages: List<IMessage>? = null
    init {
        messages = msgList
    }


    /**
     * A null argument leaves messages unchanged. If messages is null, the given list is stored as
     * it is. Otherwise a new list is built with the old messages first and duplicates kept, so
     * [a,b] plus [c] gives [a,b,c].
     */
    public fun addMessages(msgs: List<IMessage>?) {
        msgs?.apply {
            var newMessages: List<IMessage> = this
            messages?.let {
                val tempList = mutableListOf<IMessage>()
                for (message in it) {
                    tempList.add(message)
                }
                for (message in newMessages) {
                    tempList.add(message)
                }
                newMessages = tempList
            }
            messages = newMessages
        }
    }


}
