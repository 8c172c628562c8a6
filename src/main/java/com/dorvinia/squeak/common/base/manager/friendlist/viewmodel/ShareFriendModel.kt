/*
 * Decides whether sharing with one target user is enabled, and reports the answer as a Boolean
 * through OnGetShareResult, posted to ApplicationUtils.mMainHandler. checkShouldSendMsg first
 * queries the follow relation, which writes the shared isEachFollowed field. Only from that
 * callback does it read the last local messages, filter them, wrap them into ChatMessage objects
 * and pass them to loadRemoteNewestMessages. That method fetches remote history, merges it with
 * the local list and sorts it by createTime. It then combines isEachFollowed with the
 * ChatListFilterUtils result to pick the answer. Calling loadRemoteNewestMessages on its own reads
 * whatever isEachFollowed an earlier relation query left, or false on a new instance.
 */
package com.dorvinia.squeak.common.base.manager.friendlist.viewmodel

import android.text.TextUtils

import com.zentezo.im5.agent.IMAgent
import com.zentezo.im5.agent.message.IMRecallNotifyMessage
import com.zentezo.im5.sdk.base.IM5Observer
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.message.IMessage
import com.zentezo.im5.sdk.message.MessageStatus
import com.zentezo.im5.sdk.message.MsgDirection
import com.zentezo.im5.sdk.message.model.IM5ImageMessage
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.squeak.common.base.bean.ChatMessage
import com.dorvinia.squeak.common.base.bean.im.SendImgResultMessage
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.CollectionUtils
import com.dorvinia.squeak.common.base.utils.im.Utils
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import java.util.ArrayList
import java.util.Collections
import java.util.HashSet

import org.json.JSONException
import org.json.JSONObject

/**
 * Overlapping checks on one instance share isEachFollowed, so a later relation reply can change
 * the value an earlier check is about to read.
 */
class ShareFriendModel {

    /**
     * Gap in milliseconds (5 * 60 * 1000 = 300000) between neighbouring messages at or above which
     * a message gets isNeedShowTime set.
     */
    private val SHOW_TIME_DURATION = 5 * 60 * 1000

    //是否互相关注
    private var isEachFollowed = false

    /**
     * Receives the final decision; every result in this class is delivered by posting onResult to
     * ApplicationUtils.mMainHandler.
     */
    interface OnGetShareResult {
        fun onResult(enable: Boolean)
    }

    /**
     * The local and remote history reads run only inside the relation callback, so isEachFollowed
     * is updated before loadRemoteNewestMessages reads it. If the relation query fails or its
     * response lacks an rcode, the runnable is not run and onGetShareResult is not called.
     */
    fun checkShouldSendMsg(onGetShareResult: OnGetShareResult, targetId: Long) {
        //请求互相关注
        getRelationShip(targetId) {
            var targetIdStr = targetId.toString()

            // Reads the private conversation keyed by the target id as a string from local
            // history, with arguments 0 and 10.
            IMAgent.getInstance().getHistoryMessages(IM5ConversationType.PRIVATE, targetIdStr, 0, 10, object : IM5Observer<List<IMessage>> {
                override fun onEvent(iMessages: List<IMessage>) {
                    //过滤消息
                    val messages: ArrayList<IMessage> = ArrayList(iMessages)
                    // The SDK list was copied into a new ArrayList above because filterMessages
                    // removes entries through its iterator.
                    val filterMessages = filterMessages(messages, false)
                    //聊天消息合并展示时间
                    val chatMessages = mergeMessagesIsShowTimeBySentTime(filterMessages)
                    //从后台拉取最新的会话信息
                    loadRemoteNewestMessages(targetIdStr, onGetShareResult, chatMessages)
                }

                // A local read error ends the check with false without trying the remote history.
                override fun onError(errType: Int, errCode: Int, errMsg: String) {
                    Logz.d("获取最新消息失败-$errCode")
                    ApplicationUtils.mMainHandler.post { onGetShareResult.onResult(false) }
                }
            })

        }
    }

    /**
     * The result is true when isEachFollowed is set or hasEachChatTemp is reported. Otherwise it
     * depends on vaildMessageCount: 1 or 2 gives true and 3 or more gives false. A count of 0
     * gives true when the remote list is empty, and false when remote messages exist. A remote
     * list that filters down to nothing gives false.
     */
    fun loadRemoteNewestMessages(targetIdStr: String, onGetShareResult: OnGetShareResult, cachedMessages: List<ChatMessage>?) {
        Logz.d("loadRemoteNewestMessages")
        IMAgent.getInstance()
            .getRemoteHistoryMessages(IM5ConversationType.PRIVATE, targetIdStr, 0, 0, 10, object : IM5Observer<List<IMessage>> {
                override fun onEvent(iMessages: List<IMessage>?) {
                    // With an empty or null remote result, the decision is made from
                    // cachedMessages alone, skipping null entries.
                    if (CollectionUtils.isNullOrEmpty(iMessages)) {
                        //取本地缓存的message消息
                        val tempCacheMessage = ArrayList<ChatMessage>()
                        cachedMessages?.let {
                            for (chatMessage in it) {
                                chatMessage?.let { tempCacheMessage.add(it) }
                            }
                        }
                        if (isEachFollowed) {
                            invokeCallBack(true, onGetShareResult)
                        } else {
                            //过滤不合格的消息
                            val filterResult = ChatListFilterUtils.filterIllegalIMMessage(tempCacheMessage, targetIdStr)
                            if (filterResult.hasEachChatTemp) {
                                invokeCallBack(true, onGetShareResult)
                            } else {
                                if (filterResult.vaildMessageCount > 0) {
                                    //新建聊天
                                    if (filterResult.vaildMessageCount < 3) {
                                        invokeCallBack(true, onGetShareResult)
                                    } else {
                                        invokeCallBack(false, onGetShareResult)
                                    }
                                } else {
                                    //空聊天
                                    invokeCallBack(true, onGetShareResult)
                                }
                            }
                        }
                        // Returning here keeps the remote-merge branch below from posting a second
                        // callback.
                        return
                    }
                    Logz.d("loadRemoteNewestMessages " + iMessages?.size)
                    // From here the remote messages go through the same filterMessages and
                    // mergeMessagesIsShowTimeBySentTime steps as the local ones in
                    // checkShouldSendMsg.
                    val messages = iMessages?.let { ArrayList(it) }
                    //过滤消息
                    val filterMessages = filterMessages(messages, false)
                    //聊天消息合并展示时间
                    val chatMessages = mergeMessagesIsShowTimeBySentTime(filterMessages)
                    //判断过滤后后端拉取的新消息是否为空
                    if (!CollectionUtils.isNullOrEmpty(chatMessages)) {
                        //使用set去除网络消息和本地消息重复部分
                        val allMessages: MutableSet<ChatMessage> = HashSet()
                        // Set insertion collapses entries that are equal under ChatMessage equals
                        // and hashCode. The HashSet also loses order, which the sort below
                        // restores.
                        cachedMessages?.let {
                            for (chatMessage in it) {
                                chatMessage?.let { allMessages.add(it) }
                            }
                        }

                        chatMessages?.let {
                            for (chatMessage in it) {
                                chatMessage?.let { allMessages.add(it) }
                            }
                        }

                        // A mutable list is needed because sorting and
                        // mergeChatMessagesIsShowTimeBySentTime both change it in place; the merge
                        // also drops repeated sent greetings before the filter counts messages.
                        val sortMessages = ArrayList<ChatMessage>(allMessages)
                        //时间进行排序
                        sortChatMessagesByChatSentTime(sortMessages)
                        //聊天消息合并展示时间
                        val mergeMessagesIsShowTime = mergeChatMessagesIsShowTimeBySentTime(sortMessages)
                        if (isEachFollowed) {
                            invokeCallBack(true, onGetShareResult)
                        } else {
                            val filterResult = ChatListFilterUtils.filterIllegalIMMessage(mergeMessagesIsShowTime, targetIdStr)
                            if (filterResult.hasEachChatTemp) {
                                invokeCallBack(true, onGetShareResult)
                            } else {
                                if (filterResult.vaildMessageCount > 0) {
                                    if (filterResult.vaildMessageCount < 3) {
                                        invokeCallBack(true, onGetShareResult)
                                    } else {
                                        invokeCallBack(false, onGetShareResult)
                                    }
                                } else {
                                    // Unlike the cache-only branch, zero valid messages here
                                    // yields false.
                                    invokeCallBack(false, onGetShareResult)
                                }
                            }
                        }
                    } else {
                        // Remote messages existed, but none survived filtering and merging.
                        invokeCallBack(false, onGetShareResult)
                    }
                }

                // A remote read failure also ends with false, even when the cached messages alone
                // would have allowed sharing.
                override fun onError(errType: Int, errCode: Int, errMsg: String) {
                    Logz.d("获取远程消息失败-$errCode")
                    ApplicationUtils.mMainHandler.post { onGetShareResult.onResult(false) }
                }

            })

    }

    /**
     * onResult runs on the thread of ApplicationUtils.mMainHandler, whatever thread the history or
     * relation callbacks arrive on.
     */
    fun invokeCallBack(enable: Boolean, onGetShareResult: OnGetShareResult) {
        ApplicationUtils.mMainHandler.post { onGetShareResult.onResult(enable) }
    }

    /**
     * 消息过滤
     * @param isRemoveAllGreet true 去除全部打招呼消息 false 去除最新的连续打招呼消息
     */
    private fun filterMessages(messages: ArrayList<IMessage>?, isRemoveAllGreet: Boolean): ArrayList<IMessage>? {
        // Tracks whether the previous item, kept or removed, was a sent system greeting. With
        // isRemoveAllGreet false, only the first greeting of a run can survive: for greet, greet,
        // text, the second greet is removed.
        var lastIsSenGreetMessage = false
        val iterator = messages!!.iterator()
        while (iterator.hasNext()) {
            val message = iterator.next()
            // Each branch below removes the current item at most once; an item matching none of
            // them stays in the list.
            val curIsSendGreetMessage = Utils.isSentSystemGreetMessage(message)
            if (isRemoveAllGreet && curIsSendGreetMessage) {
                iterator.remove()
            } else if (curIsSendGreetMessage && lastIsSenGreetMessage) {
                iterator.remove()
            } else if (isNeedFilterMessage(message)) {
                iterator.remove()
            } else if (Utils.isSendRCImgResultMessage(message)) {
                // 发送图片返回消息处理成功或失败  相同msgUid图片消息更改发送状态 失败可以重发
                val messageContent = message.content as SendImgResultMessage
                // Searches the whole current list, items before and after the result message;
                // entries the iterator already removed are no longer in it, and only the first
                // matching image is changed.
                for (i in messages.indices) {
                    if (messages[i].content is IM5ImageMessage && TextUtils.equals(messages[i].uId, messageContent.imgMsgUID)) {
                        // sendSucType 0 marks both the image and the result message SUCCESS; any
                        // other value marks both FAILED.
                        messages[i].status = if (messageContent.sendSucType == 0) MessageStatus.SUCCESS else MessageStatus.FAILED
                        if (messageContent.sendSucType == 0) {
                            message.status = MessageStatus.SUCCESS
                        } else {
                            message.status = MessageStatus.FAILED
                        }
                        val messageExtra: String = Utils.getMessageExtra(messages[i])
                        try {
                            // resendEnable is false only for sendSucType 1, so 0 or 2 store true.
                            // Other keys of the existing extra JSON are kept; a parse failure is
                            // logged and leaves extra unchanged.
                            val resendEnableJson = JSONObject(messageExtra).put("resendEnable", if (messageContent.sendSucType == 1) false else true)
                            (messages[i].content as IM5ImageMessage).extra = resendEnableJson.toString()
                        } catch (e: JSONException) {
                            Logz.e(e)
                        }
                        break
                    }
                }
                //过滤最后一条的发送图片成功消息
                iterator.remove()
            } else if (Utils.isImgMsgMessage(message) && message.messageDirection == MsgDirection.SEND) {
                // Every sent image message is removed here as well, whatever its status.
                iterator.remove()
            }
            // Updated for every item, including removed ones, so a greeting that follows a removed
            // greeting still counts as repeated.
            lastIsSenGreetMessage = curIsSendGreetMessage
        }

        return messages
    }

    /**
     * 是否需要过滤消息
     */

    private fun isNeedFilterMessage(message: IMessage?): Boolean {
        // 过滤系统通知，陌生人 加好友标记
        if (message?.messageDirection == MsgDirection.RECEIVE) {
            // System add-friend messages are dropped only when received; a sent one falls through
            // to the other checks.
            if (Utils.isSystemAddFriendMessage(message)) {
                return true
            }
        }

        //过滤语音聊天通知消息
        if (Utils.isVoiceInvitationMessage(message)) {
            return true
        }
        /**
         * 过滤非可见系统通知
         */
        if (Utils.isSystemGeneralMessage(message)) {
            if (!Utils.isSystemGeneralMessageVisual(message)) {
                return true
            }
        }

        /**
         * 过滤非可见消息
         */
        if (Utils.isHiddenMsg(message)) {
            return true
        }

        /**
         * 过滤用户签名消息
         */
        if (Utils.isSentUserSignature(message)) {
            return true
        }

        /**
         * 过滤撤回标识消息
         */
        if (Utils.isRecallCommandMessage(message)) {
            return true
        }

        /**
         * 过滤撤回提示消息
         * 过滤规则：
         *      1. 接收方不应该显示 RC:ImgMsg 的 RC:RecallNtf
         *      2. 发送方不应该显示 RC:RcCmd   的 RC:RecallNtf
         */
        if (Utils.isRecallNotificationMessage(message)) {
            // Only two recall notices are hidden: an image recall seen by the receiver and a
            // command recall seen by the sender. Any other recall notice is kept.
            val recallNotifyMessage = message?.content as IMRecallNotifyMessage
            Logz.i("getOriginalObjectName is %s ,getMessageDirection is %s", recallNotifyMessage.originalObjectName, message?.messageDirection)
            // 规则 1
            if ("RC:ImgMsg" == recallNotifyMessage.originalObjectName && MsgDirection.RECEIVE == message?.messageDirection) {
                Logz.d("handleRYMessage isRecallNotificationMessage return 接收方")
                return true
            }
            // 规则 2
            if ("RC:RcCmd" == recallNotifyMessage.originalObjectName && MsgDirection.SEND == message?.messageDirection) {
                Logz.d("handleRYMessage isRecallNotificationMessage return 发送方")
                return true
            }
        }
        // Messages matching none of the rules are kept.
        return false
    }

    /**
     * Works in place on the merged, sorted list and returns that same list. Each time is compared
     * with the previous message, not with the last one that showed a time: createTimes of 0, 3, 6
     * and 12 minutes give true, false, false, true.
     */
    private fun mergeChatMessagesIsShowTimeBySentTime(messages: MutableList<ChatMessage>): List<ChatMessage> {
        var lastShowTimeMessageTime: Long = 0
        var lastMsg: ChatMessage? = null
        val iterator = messages.iterator()
        while (iterator.hasNext()) {
            val chatMessage = iterator.next()
            var isNeedShowTime = false
            val curCreateAt = chatMessage.msg.createTime

            // The zero check forces the first message to show its time; Math.abs keeps the gap
            // positive whatever the order.
            if (lastShowTimeMessageTime == 0L || Math.abs(curCreateAt - lastShowTimeMessageTime) >= SHOW_TIME_DURATION) {
                isNeedShowTime = true
            }

            chatMessage.isNeedShowTime = isNeedShowTime

            //系统打招呼消息合并
            if (Utils.isSentSystemGreetMessage(chatMessage.msg) && lastMsg != null && Utils.isSentSystemGreetMessage(lastMsg.msg)) {
                // A repeated sent greeting is removed after its isNeedShowTime was set, and its
                // time still becomes the reference for the next message.
                iterator.remove()
            }
            lastMsg = chatMessage
            lastShowTimeMessageTime = curCreateAt
        }
        return messages
    }

    /**
     * 根据发送时间判断是否需要展示消息实践和过滤打招呼消息
     */
    private fun mergeMessagesIsShowTimeBySentTime(filterMessages: ArrayList<IMessage>?): List<ChatMessage> {
        // Builds new ChatMessage objects, with type 1 for received messages and 2 for any other
        // direction. The first message shows its time when its createTime is at least 300000 away
        // from 0. Each later one is compared with the message just before it.
        val list = ArrayList<ChatMessage>()
        var lastShowTimeMessageTime: Long = 0
        var lastMsg: IMessage? = null
        val iterator = filterMessages!!.iterator()
        while (iterator.hasNext()) {
            val message = iterator.next()
            val type = if (message?.messageDirection == MsgDirection.RECEIVE) 1 else 2
            var isNeedShowTime = false
            val curCreateAt = message?.createTime

            // A null createTime gives no time label and resets the reference to 0 for the next
            // message.
            if (curCreateAt != null && Math.abs(curCreateAt - lastShowTimeMessageTime) >= SHOW_TIME_DURATION) {
                isNeedShowTime = true
            }
            list.add(ChatMessage(message, type, isNeedShowTime))
            lastShowTimeMessageTime = curCreateAt ?: 0L
            //系统打招呼消息合并
            if (Utils.isSentSystemGreetMessage(message) && lastMsg != null && Utils.isSentSystemGreetMessage(lastMsg)) {
                iterator.remove()
            }
            lastMsg = message
        }

        return list
    }


    /**
     * 根据消息发送时间排序
     */
    private fun sortChatMessagesByChatSentTime(chatMessages: List<ChatMessage>) {
        // Sorts ascending by createTime in place. The comparator returns the sign of the Long
        // difference rather than converting it to Int, which could flip the sign for gaps beyond
        // the Int range. The caller must pass a mutable list, such as the ArrayList built in
        // loadRemoteNewestMessages.
        Collections.sort(chatMessages) { o1, o2 ->
            val time1 = o1.msg.createTime
            val time2 = o2.msg.createTime
            when (val r = time1 - time2) {
                0L -> 0
                else -> if (r > 0) 1 else -1
            }
        }
    }

    /**
     * Queries the relation with the single given user and writes isEachFollowed before running
     * runnable. onComplete and onFailed only call super, so a failed query never runs runnable.
     */
    fun getRelationShip(userIds: Long, runnable: Runnable) {
        ModuleServiceUtil.UserService.scene.sendITLikeUsersRelationsScene(listOf(userIds)).asObservable().subscribe(object : SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations>>() {
            override fun onComplete(sceneBase: QuasaFenSceneBase<*>?) {
                super.onComplete(sceneBase)
            }

            override fun onFailed(e: BaseSceneWrapper.SceneException) {
                super.onFailed(e)
            }

            override fun onSucceed(result: SceneResult<ZYUserBusinessPtlbuf.ResponseLikeUsersRelations>) {
                // A null resp returns without running runnable, and so does a response without an
                // rcode. A non-zero rcode leaves isEachFollowed as it was but still runs runnable.
                val response = result.resp ?: return
                if (response.hasRcode()) {
                    if (response.rcode == 0) {
                        if (response.usersRelationsList != null && response.usersRelationsList.size > 0) {
                            val usersRelation = response.usersRelationsList[0]
                            // Keeps only the relationFlag bits that are also set in checkFlag.
                            // Only the first relation entry is read, matching the single id sent.
                            val checkFlag = usersRelation.relationFlag.and(usersRelation.checkFlag.toLong())
                            //包含了我喜欢TA
                            if (usersRelation.hasCheckFlag() && (usersRelation.checkFlag.toLong().and(checkFlag) >= 0)) {
                                // 0 and A_LIKE_B give false, while B_LIKE_A and A_LINK_B give
                                // true; any other combined value leaves the field unchanged. For
                                // example, relationFlag 3 with checkFlag 2 combines to 2, giving
                                // true.
                                if (checkFlag == A_NO_LINK_B.toLong()) {
                                    isEachFollowed = false
                                } else if (checkFlag == B_LIKE_A.toLong()) {
                                    isEachFollowed = true
                                } else if (checkFlag == A_LINK_B.toLong()) {
                                    isEachFollowed = true
                                } else if (checkFlag == A_LIKE_B.toLong()) {
                                    isEachFollowed = false
                                }
                            }
                        } else {
                            // An empty relation list counts as not followed.
                            isEachFollowed = false
                        }
                    }
                    runnable?.run()
                }
            }
        })
    }

    /**
     * Bit values compared with the combined flag in getRelationShip; A_LIKE_B and B_LIKE_A are the
     * single bits 1 and 2.
     */
    val A_LIKE_B = 1

    val B_LIKE_A = 2

    /**
     * 1 + 2 = 3, both bits set, the same value as A_LIKE_B or B_LIKE_A combined bitwise.
     */
    val A_LINK_B = A_LIKE_B + B_LIKE_A

    /**
     * No relation bit set.
     */
    val A_NO_LINK_B = 0


}
