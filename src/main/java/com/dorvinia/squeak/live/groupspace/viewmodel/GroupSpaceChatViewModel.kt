/*
 * Fetches up to 10 latest messages of a group conversation through the IM service, chooses an
 * unfiltered message, turns it into a conversation summary and publishes it on
 * historyMessagesLiveData. An empty or null result publishes a bare ExtSimpleConversation(groupId)
 * at once with setValue. Otherwise the work runs in an IO coroutine and is published with
 * postValue. latestMsgId stops the same message from being published twice in a row, and errors
 * leave the live data unchanged.
 */
package com.dorvinia.squeak.live.groupspace.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zentezo.im5.sdk.base.IM5Observer
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.message.IMessage
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.bean.im.ExtSimpleConversation
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GroupSpaceChatViewModel : BaseViewModel() {

    /**
     * msgId of the last published message, starting at 0.
     */
    private var latestMsgId = 0L

    var historyMessagesLiveData: MutableLiveData<ExtSimpleConversation> = MutableLiveData()

    //获取有效的最近消息
    private fun getValidLastMessages(datas: List<IMessage>): IMessage? {
        // Walks from the last index down to 0, and each unfiltered message overwrites the result,
        // so the one with the lowest index wins. For example, [A filtered, B, C] gives B. An empty
        // or fully filtered list gives null.
        var latestMessages: IMessage? = null
        var i = datas.size - 1
        while (i > -1) {
            if (!isFilterMsg(datas[i])) {
                latestMessages = datas[i]
            }
            --i
        }
        return latestMessages
    }

    /**
     * Null counts as filtered, so null entries in the fetched list are skipped.
     */
    fun isFilterMsg(msg: IMessage?): Boolean {
        return msg == null || ModuleServiceUtil.IMService.module.isGroupSpaceMinChatFilterMsg(
            msg
        )
    }

    fun getGroupLatestHistoryMessages(groupId: Long) {
        ModuleServiceUtil.IMService.module.getGroupLatestHistoryMessages(
            IM5ConversationType.GROUP,
            groupId.toString(),
            10,
            object : IM5Observer<List<IMessage?>?> {
                override fun onEvent(historyMessages: List<IMessage?>?) {
                    if (historyMessages.isNullOrEmpty()) {
                        historyMessagesLiveData.value = ExtSimpleConversation(groupId)
                    } else {
                        GlobalScope.launch(Dispatchers.IO) {
                            // The list may hold nulls, and getValidLastMessages skips them through
                            // isFilterMsg.
                            val validLastMessage = getValidLastMessages(historyMessages as MutableList<IMessage>)
                            validLastMessage?.let {
                                // The same message as last time publishes nothing.
                                if (latestMsgId == validLastMessage.msgId) {
                                    return@launch
                                }
                                latestMsgId = validLastMessage.msgId
                                Logz.tag("").i("thread is ${Thread.currentThread().name}")
                                val historyMessage =
                                    ModuleServiceUtil.IMService.module.getExtSimpleConversationByMessage(validLastMessage)
                                // postValue is used because this runs on an IO thread.
                                historyMessagesLiveData.postValue(historyMessage)
                            }
                        }
                    }
                }

                override fun onError(code: Int, subCode: Int, errorMessage: String?) {

                }

            })
    }
}
