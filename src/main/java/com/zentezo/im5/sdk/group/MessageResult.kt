package com.zentezo.im5.sdk.group

import com.zentezo.im5.sdk.message.IMessage

public class MessageResult(msgList: List<IMessage>?, private var errType: Int = 0, private var errCode: Int = 0, private var errMsg: String? = null) {
    private var messages: List<IMessage>? = null
    init {
        messages = msgList
    }

    public fun setErrCode(errCode: Int) {
        this.errCode = errCode
    }

    public fun getErrCode(): Int{
        return errCode
    }
    /**
     * Null input leaves the list unchanged. With no current list, the given list is stored as is.
     * Otherwise a new list holds the old messages first, then the new ones.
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

    public fun setMessages(msgs: List<IMessage>?) {
        messages = msgs
    }
    public fun setErrType(errType: Int) {
        this.errType = errType
    }

    public fun getErrType(): Int {
        return errType
    }
    public fun getMessages(): List<IMessage>? {
        return messages
    }
    public fun getErrMsg(): String?{
        return errMsg
    }
    public fun setErrMsg(errMsg: String?) {
        this.errMsg = errMsg
    }
}
