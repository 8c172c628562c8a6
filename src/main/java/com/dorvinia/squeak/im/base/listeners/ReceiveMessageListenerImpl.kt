/*
 * Receives batches of IM messages, recall notices and read-receipt callbacks from the IM SDK, and
 * turns each message into app work: analytics events, event-bus posts, group-command handling,
 * system notifications and stored conversation rows. The SDK callbacks and onEventSingleMessage do
 * no processing themselves; they hand the message list and its left count to the IMWorkerThread
 * started in init. handleEvent buffers messages in queue and processes them all together once
 * enough have arrived or left shows the batch is over. For each kept message it runs
 * handleRYMessage and handleNotification, then updates each conversation once through
 * handleConversation. Most of the work runs in GlobalScope IO coroutines, so the calls for one
 * message do not complete in a fixed order.
 */
package com.dorvinia.squeak.im.base.listeners

import com.zentezo.im5.agent.IMAgent
import com.zentezo.im5.agent.message.IMRecallNotifyMessage
import com.zentezo.im5.agent.message.IMReceivedStatus
import com.zentezo.im5.agent.message.OnReadReceiptListener
import com.zentezo.im5.agent.message.OnRecallMsgListener
import com.zentezo.im5.agent.provider.IM5Observer2
import com.zentezo.im5.sdk.base.IM5Observer
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.message.IMessage
import com.zentezo.im5.sdk.message.MsgDirection
import com.zentezo.im5.sdk.message.model.IM5TextMessage
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.common.base.bean.im.GeneralCommandMessage
import com.dorvinia.squeak.common.base.bean.im.ExtSimpleConversation
import com.dorvinia.squeak.common.base.event.ExtConversationChangeEvent
import com.dorvinia.squeak.common.base.manager.activity.CurrentActivityManager
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.IMCobubUtil
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.config.ConfigCenter
import com.dorvinia.squeak.im.base.IMWorkerThread
import com.dorvinia.squeak.im.base.database.dao.conversation.ConversationDao
import com.dorvinia.squeak.im.base.utils.ConversationUtils
import com.dorvinia.squeak.im.base.utils.RYMessageUtil
import com.dorvinia.squeak.im.base.utils.RongNativeNotificationUtil
import com.dorvinia.squeak.im.im.event.RongYunMessageEvent
import com.dorvinia.squeak.im.im.helper.RYMessageHelper
import com.dorvinia.squeak.im.im.manager.GroupManagerUtil
import com.dorvinia.squeak.im.im.utils.MessageUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * Single listener for three SDK interfaces. It holds buffering state in queue and map, so the
 * shared companion instance is the object to register.
 */
class ReceiveMessageListenerImpl : IM5Observer2<List<IMessage>>, OnRecallMsgListener, OnReadReceiptListener {

    /**
     * Started in init. Every incoming list is forwarded here along with its left count.
     */
    private var mWorkerThread = IMWorkerThread()
    private var TAG = ReceiveMessageListenerImpl::class.java.simpleName

    /**
     * 使用队列缓存消息，合并后统一处理
     */
    private val queue = ArrayList<IMessage>()
    /**
     * Filled and emptied within one handleEvent flush. Keyed by targetId, so a later message for
     * the same target replaces an earlier one and each conversation is updated once per flush.
     */
    private val map = HashMap<String, IMessage>()

    init {
        // Starts the worker thread as soon as an instance is built, before any message can be
        // forwarded to it.
        mWorkerThread.start()
    }

    companion object {

        /**
         * Built eagerly with the companion. That runs init and starts the worker thread, and
         * getInstance returns this same object on every call.
         */
        private val instance = ReceiveMessageListenerImpl()

        /**
         * Flush threshold for handleEvent. Once the queue holds this many messages it is processed
         * even if left says more are coming.
         */
        const val MAX_COMBINE_SIZE = 250

        @JvmStatic
        fun getInstance(): ReceiveMessageListenerImpl {
            return instance
        }

        /**
         * Updates the stored conversation row for one message on an IO coroutine. It is called
         * once per target per flush with the last kept message for that target.
         */
        private fun handleConversation(message: IMessage, left: Int) {
            GlobalScope.launch(Dispatchers.IO) {
                Logz.tag("ReceiveMessageListenerImpl").d("handleConversation  left = $left")
                // Hidden messages change neither the stored conversation nor the UI.
                if (RYMessageHelper.isHiddenMsg(message)) {
                    return@launch
                }
                val simpleConversation = ConversationUtils.from(message)
                if (simpleConversation != null) {
                    // If the message yields no portrait, it is filled from the stored row with the
                    // same id so replaceConversation does not overwrite it with null. If no stored
                    // row exists, it stays null.
                    if (simpleConversation.portrait == null) {
                        val conversation =
                            ConversationDao.getInstance().getConversation(simpleConversation.id)
                        if (conversation != null) {
                            simpleConversation.portrait = conversation.portrait
                        }
                    }
                    // Messages whose type code is 7 leave the stored conversation untouched and
                    // post no change event.
                    if (RYMessageUtil.getRyMsgType(message) != 7) {
                        Logz.tag("ReceiveMessageListenerImpl").i("handleConversation replaceConversation")
                        ConversationDao.getInstance().replaceConversation(simpleConversation)
                        // When left is -3 the row is still written, but no
                        // ExtConversationChangeEvent is posted.
                        if (left != -3) {
                            EventBus.getDefault()
                                .post(
                                    ExtConversationChangeEvent().with(
                                        ExtSimpleConversation(
                                            simpleConversation.id,
                                            simpleConversation.title,
                                            simpleConversation.userId,
                                            simpleConversation.portrait,
                                            simpleConversation.content,
                                            simpleConversation.time.toLong(),
                                            simpleConversation.direction,
                                            message
                                        )
                                    )
                                )
                        }
                    }
                }
            }
        }

        /**
         * 当收到消息的时候通知
         */
        private fun handleNotification(message: IMessage, left: Int, queueSize: Int) {
            // Only incoming messages can notify. Sent messages, including ones synced from the
            // user's own sessions, are skipped.
            if (message.messageDirection == MsgDirection.RECEIVE) {
                var isNeedShowNotification = false
                // Private chats always qualify. Group chats qualify unless the stored conversation
                // for targetId, parsed as a Long, is marked message-free. Other conversation types
                // never notify.
                if (message.conversationType == IM5ConversationType.PRIVATE) {
                    isNeedShowNotification = true
                } else if (message.conversationType == IM5ConversationType.GROUP) {
                    isNeedShowNotification =
                        !ConversationDao.getInstance().isConversationMessageFree(message.targetId.toLong())
                }
                if (isNeedShowNotification) {
                    //获取消息的接收状态
                    val localExtra = message.localExtra
                    // Defaults to UNREAD, so a message with no localExtra, no receivedStatus key,
                    // or malformed JSON is treated as unread. For example, a localExtra of
                    // {"receivedStatus": 1} makes status 1, and this path notifies only when 1
                    // equals UNREAD.value.
                    var status = IMReceivedStatus.UNREAD.value
                    if (!TextUtils.isEmpty(localExtra)) {
                        try {
                            val jsonObject = JSONObject(localExtra)
                            if (jsonObject.has("receivedStatus")) {
                                status = jsonObject.optInt("receivedStatus")
                            }
                        } catch (e: JSONException) {
                            Logz.e(e)
                        }
                    }
                    //status未读，并且不是融云图片成功发送的消息，不是撤回消息，才弹通知
                    if (status == IMReceivedStatus.UNREAD.value) {
                        // The type checks and the notify call run on an IO coroutine, so the
                        // notification may appear after handleEvent has moved on to later
                        // messages.
                        GlobalScope.launch(Dispatchers.IO) {
                            if (!RYMessageHelper.isSendRCImgResultMessage(message)
                                && !RYMessageHelper.isRecallCommandMessage(
                                    message
                                )
                                && !RYMessageHelper.isRecallNotificationMessage(
                                    message
                                )
                            ) {
                                Logz.i("融云图片撤回不通知${message.uId}")
                                RongNativeNotificationUtil.notifyRYMessage(message, left, queueSize)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Processes one message on an IO coroutine. It rewrites the target id for the current
         * session, posts RongYunMessageEvent, and either routes group command messages or hands
         * the message to ReceiveMessageRunnable.
         */
        @JvmStatic fun handleRYMessage(message: IMessage, left: Int) {
            GlobalScope.launch(Dispatchers.IO) {
                MessageUtils.changeTargetId(ZySessionDbHelper.getSession().sessionUid, message)
                // The event is posted before unsupported content is converted and before command
                // routing. Subscribers therefore see the message as the SDK delivered it, apart
                // from changeTargetId.
                EventBus.getDefault().post(RongYunMessageEvent(message, left))
                if (message.conversationType == IM5ConversationType.PRIVATE
                    || message.conversationType == IM5ConversationType.SYSTEM
                    || message.conversationType == IM5ConversationType.GROUP
                ) {
                    // Only private, system and group messages have unsupported content replaced
                    // with text. Other conversation types keep their original content.
                    RYMessageUtil.convertUnsupportMessageToTextMessage(message)
                }
                val content = message.content
                if (content is GeneralCommandMessage) {
                    // 60005 is the one command that falls through to ReceiveMessageRunnable after
                    // its handler runs. Every other GeneralCommandMessage returns after its
                    // matching handler, or after no handler at all for unknown opTypes, so it
                    // never reaches ReceiveMessageRunnable.
                    if (content.opType == 60005) {
                        // 群名更新后仍按普通消息继续处理
                        GroupManagerUtil.handleUpdateGroupName(message)
                    } else {
                        if (content.opType == 60000) {
                            GroupManagerUtil.handleGroupManagerChangeJson(content.content)
                        } else if (content.opType == 60001) {
                            GroupManagerUtil.handleGroupMsgLimitJson(content.content)
                        } else if (content.opType == 60002) {
                            GroupManagerUtil.handleGroupMsgBanJson(content.content)
                        } else if (content.opType == 60003) {
                            Logz.tag("xiaowen").d("收到空间开播通知消息")
                            GroupManagerUtil.handleGroupSpaceLive(content.content)
                        } else if (content.opType == 60004) {
                            GroupManagerUtil.handleGroupSpaceInvite(content.content)
                            Logz.tag("xiaowen").d("收到群空间邀请通知,content=${content.content}")
                        }
                        return@launch
                    }
                }
                // Image-send result messages stop here. All other messages are run synchronously
                // on this coroutine through ReceiveMessageRunnable.
                if (!RYMessageHelper.isSendRCImgResultMessage(message)) {
                    ReceiveMessageRunnable(message).run()
                }
            }

        }

        /**
         * Handles a recall by fetching the single latest message of the same conversation and
         * comparing it with the recalled one. The comparison happens in the async onEvent
         * callback, not in this call.
         */
        private fun handleRYRecalledMessage(
            message: IMessage,
            recallNotificationMessage: IMRecallNotifyMessage
        ) {
            Logz.i(
                "ReceiveMessageListener handleRYRecalledMessage content = %s, target = %s, userInfo uid is %s",
                message.content,
                message.targetId,
                message.uId
            )
            IMAgent.getInstance().getLatestMessages(
                message.conversationType,
                message.targetId,
                1,
                object : IM5Observer<List<IMessage>> {
                    override fun onError(errType: Int, errCode: Int, errMsg: String) {

                    }

                    override fun onEvent(messages: List<IMessage>) {
                        // The recalled message is reprocessed only if the conversation is empty,
                        // the latest message is this one, or the latest message is not newer. For
                        // example, a recalled createTime of 1000 against a latest createTime of
                        // 1200 skips ReceiveMessageRunnable.
                        if (messages.isEmpty() || messages.isNotEmpty() && (messages[0].msgId == message.msgId || messages[0].createTime <= message.createTime)) {
                            GlobalScope.launch(Dispatchers.IO) {
                                ReceiveMessageRunnable(message).run()
                            }
                        }
                        if (messages.isNotEmpty()) {
                            // Posted whenever the conversation still has messages, whether or not
                            // the runnable ran. The left value is -1.
                            EventBus.getDefault().post(RongYunMessageEvent(message, -1))
                            if (message.content is IMRecallNotifyMessage) {
                                val recallMessage = message.content as IMRecallNotifyMessage
                            }
                        }
                    }
                }
            )
        }

        /**
         * 判断当前消息是否需要被过滤掉，如果为true则丢弃消息
         *
         * @param message 目标消息
         * @return true 过滤掉，false 不过滤
         */
        private fun shouldFilterMessage(message: IMessage, left: Int): Boolean {
            // Incoming system add-friend messages are dropped entirely: no runnable, no
            // notification and no conversation update. cobubEvent has already run for them.
            if (message.messageDirection == MsgDirection.RECEIVE && RYMessageHelper.isSystemAddFriendMessage(
                    message
                )
            ) {
                return true
            }
            //非显示类系统通用消息
            if (RYMessageHelper.isSystemGeneralMessage(message)
                && !RYMessageHelper.isSystemGeneralMessageVisual(message)
            ) {
                return true
            }
            // This check applies only when ConfigCenter.isSupportCameraAndAlbum is on. The cast
            // below relies on isRecallNotificationMessage having matched the content type.
            if (ConfigCenter.isSupportCameraAndAlbum && RYMessageHelper.isRecallNotificationMessage(
                    message
                )
            ) {
                val recallMessage = message.content as IMRecallNotifyMessage
                Logz.i(
                    "getOriginalObjectName is %s ,getMessageDirection is %s",
                    recallMessage.originalObjectName,
                    message.messageDirection
                )
                // Only recalls of messages whose original object name is RC:RcCmd are dropped. All
                // other recall notices continue as normal messages.
                if ("RC:RcCmd" == recallMessage.originalObjectName) {
                    //运营后台撤回发送方消息，对方会收到一个消息，这个消息需要过滤
                    Logz.i("运营后台撤回发送方消息，对方会收到一个消息，这个消息需要过滤")
                    return true
                }
            }
            return false
        }
    }

    /**
     * Reports one analytics event per received message. The event has three variants: group
     * conversations, messages from one specific fromId, and everything else.
     */
    private fun cobubEvent(message: IMessage?) {
        if (message == null) {
            return
        }
        val session = ZySessionDbHelper.getSession()
        val selfId = session?.sessionUid?.toString()
        // Returns when the session uid is non-empty and equals fromId, so the user's own messages
        // are not reported. If there is no session, selfId is null and the event is still sent.
        if (!(TextUtils.isEmpty(selfId) || selfId != message.fromId)) {
            return
        }
        if (RYMessageHelper.isSendRCImgResultMessage(message)) {
            return
        }
        val extraMessage = RYMessageUtil.getMessageExtra(message)
        var jsonObject: JSONObject? = null
        try {
            // Extra JSON is optional. When it is empty, jsonObject stays null and the reportSource
            // and reportGroupId fields are sent as empty strings.
            if (!TextUtils.isEmpty(extraMessage)) {
                jsonObject = JSONObject(extraMessage)
            }
            // In the group variant, targetId fills communityId, targetId and groupId. The other
            // variants take groupId from reportGroupId in the extra JSON.
            if (message.conversationType == IM5ConversationType.GROUP) {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_CHAT_CHATROOM_RECEIVED_MESSAGE_RESULT",
                    "communityId",
                    message.targetId,
                    "targetId",
                    message.targetId,
                    "passage",
                    RYMessageUtil.getPassage(message.conversationType),
                    "messageType",
                    IMCobubUtil.getObjectName(message),
                    "groupId",
                    message.targetId,
                    "messageUId",
                    message.uId,
                    "isApp",
                    if (CurrentActivityManager.getInstance().isIsApplicationVisible) 1 else 0,
                    "source",
                    if (jsonObject != null) jsonObject.optString(
                        "reportSource"
                    ) else "",
                    "fromId",
                    message.fromId,
                    "receiveTime",
                    message.createTime,
                    "receiveDate",
                    TimeAndDateUtils.formatBeiJingTime(message.createTime),
                    "type",
                    "communityIm"
                )
            } else if ("1614163187007" == message.fromId) {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_CHAT_CHATROOM_RECEIVED_MESSAGE_RESULT",
                    "targetId",
                    message.targetId,
                    "passage",
                    RYMessageUtil.getPassage(message.conversationType),
                    "messageType",
                    IMCobubUtil.getObjectName(message),
                    "groupId",
                    if (jsonObject == null) "" else jsonObject.optString(
                        "reportGroupId"
                    ),
                    "messageUId",
                    message.uId,
                    "isApp",
                    if (CurrentActivityManager.getInstance().isIsApplicationVisible) 1 else 0,
                    "source",
                    if (jsonObject != null) jsonObject.optString(
                        "reportSource"
                    ) else "",
                    "fromId",
                    message.fromId,
                    "receiveTime",
                    message.createTime,
                    "receiveDate",
                    TimeAndDateUtils.formatBeiJingTime(message.createTime),
                    "type",
                    "groupNotification"
                )
            } else {
                var passage = ""
                // The passage is self_study only when extra equals imAgent.IM5Provider. Otherwise
                // it is derived from the conversation type. The wrapped isEmpty test reduces to
                // that equality check.
                if (!TextUtils.isEmpty(if (message.extra != null && message.extra == "imAgent.IM5Provider") "self_study" else "")) {
                    passage = "self_study"
                } else {
                    passage = RYMessageUtil.getPassage(message.conversationType)
                }

                ZYUmsAgentUtil.onEvent(
                    "EVENT_CHAT_CHATROOM_RECEIVED_MESSAGE_RESULT",
                    "targetId",
                    message.targetId,
                    "passage",
                    passage,
                    "messageType",
                    IMCobubUtil.getObjectName(message),
                    "groupId",
                    if (jsonObject == null) "" else jsonObject.optString(
                        "reportGroupId"
                    ),
                    "messageUId",
                    message.uId,
                    "isApp",
                    if (CurrentActivityManager.getInstance().isIsApplicationVisible) 1 else 0,
                    "source",
                    if (jsonObject != null) jsonObject.optString(
                        "reportSource"
                    ) else "",
                    "fromId",
                    message.fromId,
                    "receiveTime",
                    message.createTime,
                    "receiveDate",
                    TimeAndDateUtils.formatBeiJingTime(message.createTime),
                    "type",
                    "im"
                )
            }
        } catch (e: JSONException) {
            // Malformed extra JSON aborts the whole report, so no analytics event is sent for that
            // message.
            Logz.tag(TAG).e(e)
        }
    }

    /**
     * 消息合并：先收集在队列中，达到MAX_COMBINE_SIZE条或没有剩余消息时统一处理
     * @param iMessages 待处理的消息
     * @param left left>0的时候说明还有消息待处理
     */
    fun handleEvent(iMessages: List<IMessage>, left: Int) {
        // queue and map are plain collections shared across calls with no locking, so handleEvent
        // calls must not overlap. For example, 100 messages with left 300 only queue. Another 150
        // with left 150 bring the size to 250 and trigger a flush. A call with left 0 or less
        // flushes whatever is queued, even a single message.
        for (message in iMessages) {
            queue.add(message)
        }
            if (queue.size >= MAX_COMBINE_SIZE || left <= 0) {
                for (message in queue) {
                    Logz.tag(TAG)
                        .i(
                            "ReceiveMessageListener onReceived content = %s, target = %s, userInfo = %s",
                            message.content,
                            message.targetId,
                            message.userInfo?.toString()
                        )
                    cobubEvent(message)
                    // Filtered messages are skipped after cobubEvent. They never enter map, so
                    // they cannot become a conversation's latest row.
                    if (shouldFilterMessage(message, left)) { //过滤返回为true则丢弃消息
                        continue
                    }
                    handleRYMessage(message, left)
                    // queueSize is the size of the whole flush, including filtered messages, not
                    // the count still pending.
                    handleNotification(message, left, queue.size)
                    map[message.targetId] = message
                }
                for (iMessage in map.values) {
                    // Runs after the loop so each target gets one conversation update built from
                    // its last kept message in this flush.
                    handleConversation(iMessage, left)
                }
                // Both collections are cleared only after a flush. Messages from calls below the
                // threshold stay queued for the next call.
                map.clear()
                queue.clear()
            }
    }


    override fun onError(errType: Int, errCode: Int, errMsg: String) {
        Logz.i("ReceiveMessageListener onReceived onError() errType = %d, errCode = %d, errMsg = %s", errType, errCode, errMsg)
    }

    /**
     * 当收到一条消息的时候调用下
     */
    fun onEventSingleMessage(message: IMessage, left : Int = -1){
        // Wraps one message so it takes the same worker path as SDK batches. The default left of
        // -1 makes handleEvent flush at once.
        var list = ArrayList<IMessage>()
        list.add(message)
        mWorkerThread.onEvent(list,left)
    }

    override fun onMessageRecalled(
        message: IMessage,
        recallNotificationMessage: IMRecallNotifyMessage
    ): Boolean {
        Logz.tag(TAG).d("onMessageRecalled")
        // Recalls bypass the worker thread and the queue and go straight to the latest-message
        // comparison.
        handleRYRecalledMessage(message, recallNotificationMessage)
        return false
    }

    override fun onEvent(iMessages: List<IMessage>) {
        // Debug builds log the content of a single-message delivery. Processing is the same either
        // way.
        if (DebugUtil.isDebugMode() && iMessages.size == 1) {
            val message = iMessages.get(0)
            if (message.content is IM5TextMessage) {
                val textMessage = message.content as IM5TextMessage
                Logz.tag("xiaowen").d("接收到im5最新文本消息了，消息内容为:${textMessage.text}")
            } else {
                Logz.tag("xiaowen").d("接收到im5最新其他消息了")
            }
        }
        // This overload carries no left count, so it passes 0, the value handleEvent treats as the
        // end of a batch.
        mWorkerThread.onEvent(iMessages, 0)
    }

    override fun onEvent(iMessages: List<IMessage>, left: Int) {
        // Forwards the SDK's own left count unchanged, so a positive value keeps messages buffered
        // until a later call flushes them.
        mWorkerThread.onEvent(iMessages, left)
    }

    override fun onMsgReceiptRequest(
        im5ConversationType: IM5ConversationType,
        targetId: String,
        msgUId: String
    ) {
    }

    override fun onMsgReceiptResponse(
        im5ConversationType: IM5ConversationType,
        targetId: String,
        msgUId: String,
        receipts: HashMap<String, Long>
    ) {
    }

    override fun onReadReceiptReceived(
        imMessage: IMessage
    ) {
    }
}
