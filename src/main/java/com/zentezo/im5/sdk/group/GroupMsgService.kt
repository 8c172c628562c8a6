/*
 * Runs the group-chat message service. It stores incoming group messages, merges the conversations
 * built from them with the stored ones, and sends delete, clear and recall requests to the server
 * through RequestTask and TaskRunner. Incoming batches, from push data or sync, go through
 * parseMessages. That method stores the messages, removes two control message types, merges
 * conversations under a lock on the service and then posts events on the main dispatcher. Message
 * rows are written through GroupMsgStorage or MessageDao. Conversation rows are read and changed
 * through IM5ConversationService. Background work runs as coroutines on the injected context, and
 * observer and callback notifications are moved to the main thread.
 */
package com.zentezo.im5.sdk.group

import android.text.TextUtils
import com.zentezo.im5.executor.Publishable
import com.zentezo.im5.executor.schedule.IM5Schedulers
import com.zentezo.im5.gson.Gson
import com.zentezo.im5.mlog.Logs
import com.zentezo.im5.netadapter.base.IM5ChanneType
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper
import com.zentezo.im5.netadapter.remote.OnTaskEnd
import com.zentezo.im5.proto.Conv
import com.zentezo.im5.proto.Message
import com.zentezo.im5.proto.MessageReqResp
import com.google.protobuf.InvalidProtocolBufferException
import com.google.protobuf.MessageLite
import com.zentezo.im5.sdk.base.ApiConfig
import com.zentezo.im5.sdk.base.CommCallback
import com.zentezo.im5.sdk.base.IM5Observer
import com.zentezo.im5.sdk.conversation.IM5Conversation
import com.zentezo.im5.sdk.conversation.IM5ConversationService
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.core.Header
import com.zentezo.im5.sdk.db.dao.DbProvider
import com.zentezo.im5.sdk.db.dao.GroupMsgStorage
import com.zentezo.im5.sdk.db.dao.MessageDao
import com.zentezo.im5.sdk.report.ConversationReporter
import com.zentezo.im5.sdk.task.RequestTask
import com.zentezo.im5.sdk.message.IM5Message
import com.zentezo.im5.sdk.message.IMessage
import com.zentezo.im5.sdk.message.IMessageService
import com.zentezo.im5.sdk.message.InputStatus
import com.zentezo.im5.sdk.message.MediaMessageCallback
import com.zentezo.im5.sdk.message.MessageCallback
import com.zentezo.im5.sdk.message.MessageCommonService
import com.zentezo.im5.sdk.message.MessageStatus
import com.zentezo.im5.sdk.message.MsgDeletedCallback
import com.zentezo.im5.sdk.message.MsgDirection
import com.zentezo.im5.sdk.message.ReceiptFlag
import com.zentezo.im5.sdk.message.ReceiptStatus
import com.zentezo.im5.sdk.message.model.GroupClearUnread
import com.zentezo.im5.sdk.message.model.IM5DeleteConversation
import com.zentezo.im5.sdk.message.model.IM5ImageMessage
import com.zentezo.im5.sdk.message.model.IM5MsgContent
import com.zentezo.im5.sdk.message.model.IM5RecallMessage
import com.zentezo.im5.sdk.message.model.MediaMessageContent
import com.zentezo.im5.sdk.profile.UserProfile
import com.zentezo.im5.sdk.service.BaseService
import com.zentezo.im5.sdk.service.IM5ServiceProvider
import com.zentezo.im5.sdk.utils.ConversationGuard
import com.zentezo.im5.sdk.utils.CoroutineUtils2
import com.zentezo.im5.sdk.utils.IM5MsgUtils
import com.zentezo.im5.sdk.utils.TaskRunner
import com.zentezo.im5.sdk.utils.Utils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.zentezo.im5.sdk.event.ConversationChangeEvent
import com.zentezo.im5.sdk.event.EventType
import com.zentezo.im5.sdk.eventBus.EventBus2

/**
 * Every launch without an explicit dispatcher runs on the injected coroutineContext, which
 * defaults to CoroutineUtils2.getCoroutineContext(). Callbacks and event posts are launched on
 * Dispatchers.Main. The service is itself the lock object that mergeConversations synchronizes on.
 */
class GroupMsgService(override val coroutineContext: CoroutineContext = CoroutineUtils2.getCoroutineContext()) : BaseService(), IMessageService, CoroutineScope {

    private val logTag = "im5.IM5GroupMsgService"


    /**
     * Builds a short-link request, with a 60-second timeout, that deletes the given message
     * summaries from a remote conversation. The header, conversation info and summaries are filled
     * in on the builder returned by build(), after the transport settings are set. Because of the
     * nullable cast, they are silently skipped if that builder is null.
     */
    private fun createDeleteMessageTask(
        convInfo: Conv.ConvInfo.Builder,
        msgSummaries: MutableList<Message.MsgSummary>
    ): RequestTask<*, *> {
        val task = RequestTask(
            MessageReqResp.RequestDeleteMessage.newBuilder(),
            MessageReqResp.ResponseDeleteMessage.newBuilder()
        )
        val reqBuilder = task
            .setOP(69)
            .channeSelect(IM5ChanneType.SHORT_LINK)
            .setTimeout(60 * 1000)
            .setHttpRequest(ApiConfig.getBaseUrl(), ApiConfig.deleteMessagePath)
            .build() as MessageReqResp.RequestDeleteMessage.Builder?
        reqBuilder?.setHead(Header.getHead())
            ?.setConvInfo(convInfo)
            ?.addAllMsgItems(msgSummaries)
        return task
    }

    /**
     * Builds the clear request for a conversation. A null conv leaves ConvInfo empty, and a null
     * msg leaves the last-message summary empty, so the request is still sent with default fields.
     * Only the message's createTime and seq go into the summary, not its content.
     */
    private fun createClearMessageTask(
        conv: IM5Conversation?,
        msg: IM5Message?
    ): RequestTask<*, *> {
        val convInfoBuilder = Conv.ConvInfo.newBuilder()
        if (conv != null) {
            convInfoBuilder.setTargetId(conv.targetId)
            convInfoBuilder.setCid(conv.cid)
            convInfoBuilder.type = conv.convType
        }
        val msgSummary = Message.MsgSummary.newBuilder()
        msg?.let {
            msgSummary.setCreateTime(msg.createTime)
            msgSummary.setMsgSeq(msg.seq)
        }
        Logs.i(
            logTag,
            "convInfo=${Utils.toJson(convInfoBuilder)}, msgSumm=${Utils.toJson(msgSummary)}"
        )
        val task =
                RequestTask(MessageReqResp.RequestClearMessage.newBuilder(), MessageReqResp.ResponseClearMessage.newBuilder())
        val requestClearMessage = task
            .setOP(70)
            .channeSelect(IM5ChanneType.SHORT_LINK)
            .setTimeout(60 * 1000)
            .setHttpRequest(ApiConfig.getBaseUrl(), ApiConfig.clearMessagePath)
            .build() as MessageReqResp.RequestClearMessage.Builder
        requestClearMessage.setHead(Header.getHead())
            .setConvInfo(convInfoBuilder)
            .setLastMsgItem(msgSummary)
        return task
    }

    /**
     * Builds the recall request for an already-sent message. Unlike delete and clear, it may use
     * either channel (BOTH) and also sets a CGI URI. serMsgId is parsed with toLong(), so a
     * non-numeric id throws NumberFormatException before anything is sent. The recall payload
     * comes from IM5MsgUtils.buildRecallMsg, using the push content and payload given.
     */
    private fun createRecallMessageTask(
        message: IM5Message,
        pushContent: String,
        pushPayLoad: String
    ): RequestTask<*, *> {
        val task = RequestTask(
            MessageReqResp.RequestRecallMessage.newBuilder(),
            MessageReqResp.ResponseRecallMessage.newBuilder()
        )
        val builder =
            task.setOP(71)
                .setCgiURI(ApiConfig.recallMessagePath)
                .channeSelect(IM5ChanneType.BOTH)
                .setHttpRequest(ApiConfig.getBaseUrl(), ApiConfig.recallMessagePath)
                .setTimeout(60 * 1000)
                .build() as MessageReqResp.RequestRecallMessage.Builder
        builder.setHead(Header.getHead()).setOrgSvrMsgId(message.serMsgId.toLong())
            .setOrgMsgItem(
                createClearMessageTaskSummary(
                    message.seq,
                    message.createTime
                )
            )
        builder.msg = IM5MsgUtils.buildRecallMsg(message, pushContent, pushPayLoad).build()
        return task
    }

    /**
     * Shared helper that pairs a seq with a createTime. The recall request uses it to name the
     * original message on the server.
     */
    private fun createClearMessageTaskSummary(seq: Long, createTime: Long): Message.MsgSummary.Builder =
        Message.MsgSummary.newBuilder().setMsgSeq(seq).setCreateTime(createTime)

    /**
     * Empties a conversation's visible state after a local clear. The digest becomes empty, unread
     * and group base counts become 0, and the last message is replaced by a fresh IM5Message. That
     * fresh message keeps only the old last message's createTime, or the default if there was
     * none. The conversation service is then asked for the conversation's seq.
     */
    private fun resetConversation(tOldConv: IM5Conversation?) {
        if (tOldConv == null) {
            return
        }
        val tLastMsg = IM5Message.obtain()
        tOldConv.lastMessage?.let {
            tLastMsg.createTime = it.createTime
        }
        tOldConv.lastDigest = ""
        tOldConv.lastMessage = tLastMsg
        tOldConv.unreadCount = 0
        tOldConv.groupBaseCount = 0
        IM5ServiceProvider.getService(IM5ConversationService::class.java)
            .getConversationSeq(tOldConv)
    }

    /**
     * Sends the clear request and reports the outcome through callback.onRemoteResult. That is the
     * only result path, and a null callback means the outcome is only logged.
     */
    private fun clearRemoteMessage(
        conv: IM5Conversation,
        lastMsg: IM5Message?,
        callback: MsgDeletedCallback?
    ) {
        TaskRunner.execute(createClearMessageTask(conv, lastMsg),
            object : OnTaskEnd<AbstractTaskWrapper> {
                // Gives TaskRunner the server return code from the response: rcode, or -1 when ret
                // is absent.
                override fun buf2resp(resp: MessageLite.Builder): Int {
                    val pbResp = (resp as MessageReqResp.ResponseClearMessage.Builder).build()
                    return pbResp.ret?.rcode ?: -1
                }

                override fun end(
                    taskId: Int,
                    errType: Int,
                    errCode: Int,
                    errMsg: String,
                    resp: AbstractTaskWrapper?
                ) {
                    Logs.i(logTag, "clearRemoteMsg() errType=$errType, errCode=$errCode")
                    // When the transport succeeded, the callback receives the server's rcode,
                    // which may still be non-zero. Otherwise it receives the transport errCode
                    // unchanged. errType is passed through in both cases.
                    if (errCode == 0 && resp != null) {
                        val messageResponse = resp.resp as MessageReqResp.ResponseClearMessage.Builder
                        callback?.onRemoteResult(errType, messageResponse.ret.rcode, errMsg)
                        Logs.i(logTag, "clearRemoteMsg() rCode=${messageResponse.ret.rcode}")
                    } else {
                        callback?.onRemoteResult(errType, errCode, errMsg)
                    }
                }
            })
    }

    /**
     * Deletes the given messages on the server only; local rows are not touched here. A null
     * conversation or an empty list returns after logging, and the callback is not called. Each
     * message becomes a summary of seq and createTime, so only those two fields identify messages
     * on the server.
     */
    fun deleteRemoteMessages(
        conv: IM5Conversation?,
        tDeleteMsgList: List<IM5Message>?,
        callback: MsgDeletedCallback?
    ) {
        if (conv == null) {
            Logs.e(logTag, "deleteRemote() target id empty!")
            return
        }
        if (tDeleteMsgList == null || tDeleteMsgList.isEmpty()) {
            Logs.e(logTag, "deleteRemote() message is null !")
            return
        }
        val convInfoBuilder = Conv.ConvInfo.newBuilder()
        convInfoBuilder.setCid(conv.cid)
        convInfoBuilder.setTargetId(conv.targetId)
        convInfoBuilder.type = conv.convType
        val msgSummaries = ArrayList<Message.MsgSummary>()
        for (tMessageBean in tDeleteMsgList) {
            val msgSummary = Message.MsgSummary.newBuilder()
            msgSummary.setMsgSeq(tMessageBean.seq)
            msgSummary.createTime = tMessageBean.createTime
            msgSummaries.add(msgSummary.build())
        }
        Logs.i(
            logTag,
            "deleteRemote() convInfo=${Utils.toJson(convInfoBuilder)}, msgSummaries=${Utils.toJson(msgSummaries)}"
        )
        TaskRunner.execute(createDeleteMessageTask(convInfoBuilder, msgSummaries),
            object : OnTaskEnd<AbstractTaskWrapper> {
                override fun buf2resp(resp: MessageLite.Builder): Int {
                    val rsp = (resp as MessageReqResp.ResponseDeleteMessage.Builder).build()
                    return rsp.ret?.rcode ?: -1
                }

                override fun end(
                    taskId: Int,
                    errType: Int,
                    errCode: Int,
                    errMsg: String,
                    resp: AbstractTaskWrapper?
                ) {
                    Logs.i(logTag, "deleteRemote() errType=$errType, errCode=$errCode")
                    // Same result rule as the clear request: a transport success passes the server
                    // rcode, a transport failure passes errCode.
                    if (errCode == 0 && resp != null) {
                        val messageResponse = resp.resp as MessageReqResp.ResponseDeleteMessage.Builder
                        callback?.onRemoteResult(errType, messageResponse.ret.rcode, errMsg)
                        Logs.i(logTag, "deleteRemote() rCode=${messageResponse.ret.rcode}")
                    } else {
                        callback?.onRemoteResult(errType, errCode, errMsg)
                    }
                }
            })
    }


    /**
     * Marks a message as local and gives it a new local id. msgType is derived from the content
     * only when it is still 0. For a received message, countedSeq is set to one past the last
     * counted seq stored before its createTime in the same target. For example, a stored value of
     * 41 gives 42. When storage returns null, countedSeq is left as it was.
     */
    private fun prepareLocalMessage(tMessage: IM5Message) {
        tMessage.setIsLocal(1)
        tMessage.localMsgId = IM5MsgUtils.obtainLocalMsgId()
        if (tMessage.msgType == 0) {
            tMessage.msgType = IM5MsgUtils.getMsgType(tMessage.content)
        }
        if (tMessage.messageDirection == MsgDirection.RECEIVE) {
            val countedSeq = DbProvider.getDao(GroupMsgStorage::class.java).getCountedSeqBeforeTime(
                tMessage.createTime,
                tMessage.targetId
            )
            if (countedSeq != null) {
                tMessage.countedSeq = countedSeq.toLong() + 1
            }
        }
    }

    /**
     * Saves the message asynchronously; the caller returns before the row exists.
     */
    private fun sendLocalMessage(
        message: IM5Message,
        observe: IM5Observer<IMessage>?
    ) {
        launch {
            this@GroupMsgService.saveLocalMessageTask(message, observe)
        }
    }


    /**
     * Sends the recall request and handles the reply. On success it stores the server's recall
     * notice, replaces the local original with the recalled form, refreshes the conversation,
     * notifies the observer and posts a recall event. Every failure reports to the observer with a
     * null message.
     */
    private fun recallRemoteMessage(
        message: IM5Message,
        pushContent: String,
        pushPayLoad: String,
        isKeepOriginalContent: Boolean,
        observer: IM5Observer<IMessage>?
    ) {
        val jobTask = createRecallMessageTask(message, pushContent, pushPayLoad)
        TaskRunner.execute(jobTask, object : OnTaskEnd<AbstractTaskWrapper> {
            override fun buf2resp(resp: MessageLite.Builder): Int {
                val pbResp = (resp as MessageReqResp.ResponseRecallMessage.Builder).build()
                return pbResp.ret?.rcode ?: -1
            }

            override fun end(
                taskId: Int,
                errType: Int,
                errCode: Int,
                errMsg: String,
                reqResp: AbstractTaskWrapper?
            ) {
                Logs.d(logTag, "recallMessage() errType = $errType errCode = $errCode")
                if (errCode != 0) { // 撤回失败
                    notifyObserver(observer, null, errType, errCode, errMsg)
                    return
                }
                // A successful transport with no wrapper throws here, inside TaskRunner's
                // callback, and the observer is not notified.
                if (reqResp == null) {
                    throw NullPointerException()
                }
                val builder =
                    reqResp.resp as MessageReqResp.ResponseRecallMessage.Builder
                val recallResp = builder.build()
                val ret = recallResp.ret
                val successCode = 0
                // A non-zero server rcode is reported with error type 4 and an empty message.
                if (ret == null || ret.rcode != successCode) {
                    notifyObserver(
                        observer,
                        null,
                        4,
                        ret!!.rcode,
                        ""
                    )
                    return
                }
                Logs.i(logTag, "recallMessage() rCode=${ret.rcode}")
                // The reply only counts as a full success when it carries the recall notification
                // message. Without it, the observer gets error type 4 and "RecalledMsg is null".
                if (builder.hasRecallNotifyMsg()) {
                    val recallNotifyMsgBuilder = builder.recallNotifyMsg
                    val recallMessage =
                        IM5ServiceProvider.getService(MessageCommonService::class.java)
                            .buildMessage(recallNotifyMsgBuilder)
                    if (recallNotifyMsgBuilder.hasAttachMsg()) {
                        recallMessage.attachMsg =
                            IM5ServiceProvider.getService(MessageCommonService::class.java)
                                .buildMessage(recallNotifyMsgBuilder.attachMsg)
                    }
                    // The notice is saved through MessageDao with isDeleted 4 and no receipt
                    // tracking. Its attached message is the recalled copy of the original.
                    recallMessage.isDeleted = 4
                    recallMessage.receiptFlag = ReceiptFlag.NONE
                    recallMessage.receiptStatus = ReceiptStatus.NONE
                    DbProvider.getDao(MessageDao::class.java).saveNewMessage(recallMessage)
                    val attachMsg = recallMessage.attachMsg
                    // The attached message takes the original's local msgId, so the store and
                    // conversation updates below act on the existing local message rather than a
                    // new one.
                    attachMsg.msgId = message.msgId
                    // When the original content must be kept, its encoded form is appended to
                    // localExtra together with its msgType. If the content is an IM5RecallMessage,
                    // the encoded form is also set as orgContent.
                    if (isKeepOriginalContent) {
                        attachMsg.localExtra = IM5MsgUtils.appendLocaExtra(
                            attachMsg.localExtra,
                            message.msgType,
                            message.content.encode()
                        )
                        if (attachMsg.content is IM5RecallMessage) {
                            (attachMsg.content as IM5RecallMessage).orgContent =
                                message.content.encode()
                        }
                    }
                    // The store is updated before the conversation refresh and the observer, so
                    // both see the recalled state. The event is posted last, on the main
                    // dispatcher.
                    handleRecallMessage(attachMsg)
                    IM5ServiceProvider.getService(IM5ConversationService::class.java)
                        .refreshConversation(attachMsg)
                    notifyObserver(observer, attachMsg, 0, ret.rcode, "")
                    launch(Dispatchers.Main) {
                        recallMessageEvent(attachMsg)
                    }
                } else {
                    notifyObserver(
                        observer,
                        null,
                        4,
                        ret.rcode,
                        "RecalledMsg is null"
                    )
                }
            }
        })
    }


    /**
     * Casts to IM5Message, so any other IMessage implementation throws ClassCastException.
     * isDeleted is set from the message type's flag before insert. The new row id is written back
     * to the message, and later send steps rely on it.
     */
    private fun saveMessage(message: IMessage?) {
        if (message == null) {
            return
        }
        val messageBean = message as IM5Message
        messageBean.isDeleted = IM5MsgUtils.getMsgFlag(messageBean.msgType)
        val msgId = DbProvider.getDao(GroupMsgStorage::class.java).saveNewMessage(messageBean)
        message.setMsgId(msgId)
    }

    /**
     * Merges freshly built conversations into the stored ones and saves the result with
     * updateConversations. Entries that carry nothing newer are removed from convList, so callers
     * see only the conversations that were kept. The whole pass holds the service lock, so
     * concurrent merges cannot interleave. For each entry, unread count is the old groupBaseCount
     * plus stored unread messages after the old maxCountedSeq, and stored fields are copied over.
     */
    private fun mergeConversations(convList: MutableList<IM5Conversation>) {
        synchronized(this) {
            Logs.i(logTag, "handleConv(): convList.size=${convList.size}")
            if (convList.size == 0) {
                return
            }
            val it = convList.iterator()
            while (it.hasNext()) {
                val conv = it.next()
                val oldConv =
                    IM5ServiceProvider.getService(IM5ConversationService::class.java)
                        .findConversation(conv.targetId, conv.userId)
                var isRecallStatusChanged = false
                if (oldConv != null) {
                    // When the new last message is a recall whose serMsgId equals the stored last
                    // message's, the entry counts as changed even if nothing else is newer. This
                    // lets a recall replace the stored digest.
                    if (conv.lastMessage.isRecallMessage) {
                        isRecallStatusChanged =
                            TextUtils.equals(conv.lastMessage.serMsgId, oldConv.lastMessage.serMsgId)
                    }
                }
                Logs.i(
                    logTag,
                    "handleConv() conv.convModifyTime=${conv.convModifyTime}, oldConv?.convModifyTime=${oldConv?.convModifyTime}"
                )
                // An entry is dropped only when all three hold: its modify time is not later than
                // the stored one, its last message's countedSeq is not past the stored
                // maxCountedSeq, and it is not a recall of the stored last message.
                if (conv.convModifyTime <= (oldConv?.convModifyTime ?: 0L)
                    && (conv.lastMessage as IM5Message).countedSeq <= oldConv!!.maxCountedSeq
                    && !isRecallStatusChanged
                ) {
                    it.remove()
                    Logs.i(logTag, "handleConv() conv generated by old message, remove!!!!")
                    continue
                }
                // The conversation currently open always shows 0 unread. Otherwise, with
                // groupBaseCount 2 and 5 stored unread messages after maxCountedSeq, the count is
                // 7. A conversation with no stored row uses base 0 and seq 0.
                if (ConversationGuard.isCurrentConversation(conv.targetId)) {
                    conv.unreadCount = 0
                } else {
                    val baseCount = oldConv?.groupBaseCount ?: 0
                    conv.unreadCount = (baseCount + getUnreadCountSince(
                        conv.targetId,
                        oldConv?.maxCountedSeq ?: 0L
                    )).toInt()
                }
                // A conversation that has no stored row keeps its freshly built fields and is
                // saved as it is.
                if (oldConv == null) {
                    continue
                }
                conv.groupId = oldConv.groupId
                conv.extra = oldConv.extra
                conv.name = oldConv.name
                conv.cid = oldConv.cid
                conv.flag = oldConv.flag
                conv.localExtra = oldConv.localExtra
                // The stored delete state is kept when the last message is at or before deleteSeq,
                // or when its type flag equals 4. Otherwise a newer ordinary message makes the
                // conversation visible again (isDelete false).
                conv.isDelete =
                    if ((conv.lastMessage as IM5Message).seq <= oldConv.deleteSeq
                        || IM5MsgUtils.getMsgFlag(conv.lastMessage.msgType) == 4
                    ) {
                        oldConv.isDelete
                    } else {
                        false
                    }
                conv.setReadSeq(oldConv.readSeq)
                conv.maxCountedSeq = oldConv.maxCountedSeq
                conv.groupBaseCount = oldConv.groupBaseCount
                conv.deleteSeq = oldConv.deleteSeq
                // When the new entry is not newer, it keeps the stored modify time and, except for
                // a recall of the stored last message, the stored last message and digest.
                if (conv.convModifyTime <= oldConv.convModifyTime) {
                    if (!isRecallStatusChanged) {
                        conv.lastMessage = oldConv.lastMessage
                        conv.lastDigest = oldConv.lastDigest
                    }
                    conv.convModifyTime = oldConv.convModifyTime
                }
            }
            IM5ServiceProvider.getService(IM5ConversationService::class.java)
                .updateConversations(convList)
        }
    }

    /**
     * Saves the whole batch, including control messages that are removed later, and collects the
     * messages that count as unread. Those are passed to ConversationReporter with the channel and
     * the receive time.
     */
    private fun dispatchMessages(
        msgList: MutableList<IM5Message>,
        channelType: Int,
        receivedTime: Long
    ) {
        val unreadMessages =
            ArrayList<IMessage>()
        DbProvider.getDao(GroupMsgStorage::class.java).saveMessagesAndCollect(
            msgList,
            unreadMessages
        )
        ConversationReporter.report(
            unreadMessages, channelType,
            receivedTime
        )
    }

    /**
     * Removes the two control message types from msgList and applies them to conversations. Type
     * 5002 decodes to IM5DeleteConversation and deletes that conversation if it has expired. Type
     * 5005 decodes to GroupClearUnread and updates the conversation's group id with its seq. The
     * affected conversation is then added to convList, so the merge and the events that follow
     * include it.
     */
    private fun processControlMessages(
        msgList: MutableList<IM5Message>,
        convList: MutableList<IM5Conversation>
    ) {
        val iterator = msgList.iterator()
        while (iterator.hasNext()) {
            val msg = iterator.next()
            var targetId: String? = null
            when (msg.msgType) {
                // The cast assumes IM5MsgUtils.decode returns this type for 5002; any other result
                // throws ClassCastException.
                5002 -> {
                    val deleteConversation = IM5MsgUtils.decode(
                        msg.msgType,
                        msg.content.encode()
                    ) as IM5DeleteConversation
                    IM5ServiceProvider.getService(IM5ConversationService::class.java)
                        .deleteConversationIfExpired(
                            deleteConversation.tid,
                            deleteConversation.seq,
                            deleteConversation.ct, null
                        )
                    targetId = deleteConversation.tid
                    iterator.remove()
                }
                5005 -> {
                    val clearUnread =
                        IM5MsgUtils.decode(msg.msgType, msg.content.encode()) as GroupClearUnread
                    IM5ServiceProvider.getService(IM5ConversationService::class.java)
                        .updateGroupId(
                            msg.conversationType,
                            IM5MsgUtils.getConvTargetId(msg),
                            clearUnread.seq
                        )
                    targetId = clearUnread.tid
                    iterator.remove()
                }
            }
            if (targetId != null) {
                // skipped only when every collected conversation already has this target id
                if (convList.isNotEmpty() && !convList.any { it.targetId != targetId }) {
                    continue
                } else {
                    // A conversation that has no stored row for the current user is not added.
                    val conv =
                        IM5ServiceProvider.getService(IM5ConversationService::class.java)
                            .findConversation(targetId, UserProfile.getUserId())
                    if (conv != null) {
                        convList.add(conv)
                    }
                }
            }
        }
        Logs.e(logTag, "handleConv() msgList=${(Gson().toJson(msgList))}")
    }

    /**
     * Updates a stored conversation from a batch, using the batch's latest message by createTime.
     * Unread count is recomputed when that message's countedSeq is past maxCountedSeq. The last
     * message and digest are reloaded from storage when it is not older than the stored last
     * message. A null or empty list changes nothing and returns false.
     */
    fun updateConvWithMessages(
        oldConv: IM5Conversation,
        messageBeans: List<IM5Message>?
    ): Boolean {
        val latestBean: IM5Message? = messageBeans?.maxByOrNull { it.createTime }
        var modified = false
        if (latestBean != null) {
            if (oldConv.maxCountedSeq < latestBean.countedSeq) {
                oldConv.unreadCount =
                    DbProvider.getDao(GroupMsgStorage::class.java)
                        .countUnreadMessages(
                            oldConv.targetId,
                            oldConv.maxCountedSeq
                        ).plus(oldConv.groupBaseCount).toInt()
                modified = true
            }
            // The last message is read again from storage rather than taken from the batch, so it
            // reflects any rows already saved. When storage has none, it becomes null and the
            // digest becomes empty.
            if (oldConv.lastMessage.createTime <= latestBean.createTime) {
                val messageBean =
                    DbProvider.getDao(GroupMsgStorage::class.java).getLatestMessage(
                        oldConv.convType,
                        oldConv.targetId,
                        UserProfile.getUserId()
                    )
                oldConv.lastMessage = messageBean
                oldConv.lastDigest =
                    if (messageBean == null) "" else messageBean.getContent().getDigest()
                modified = true
            }
        }
        if (modified) {
            IM5ServiceProvider.getService(IM5ConversationService::class.java)
                .getConversationSeq(oldConv)
        }
        return modified
    }

    /**
     * Does nothing for a null observer. Otherwise it wraps the arguments in ObserverPublisher and
     * runs it on IM5Schedulers.main(), so observers are reached on the main scheduler.
     */
    private fun notifyObserver(
        observe: IM5Observer<IMessage>?,
        msgObj: IMessage?,
        errType: Int,
        errCode: Int,
        errMsg: String?
    ) {
        if (observe == null) {
            return
        }
        Publishable.create(ObserverPublisher(errCode, observe, msgObj, errType, errMsg))
            .publishOn(IM5Schedulers.main()).exePublisher()
    }

    /**
     * Stores a recalled message. When no row has its svrMsgId, it is inserted as new. When a
     * non-recall row exists, that row is overwritten and keeps its msgId and isDeleted. When the
     * stored row is already a recall, nothing is written, so a duplicate recall is ignored.
     */
    private fun handleRecallMessage(recall: IM5Message) {
        val msg = DbProvider.getDao(GroupMsgStorage::class.java).getMessageBySvrMsgId(recall.svrMsgId)
        if (msg == null) {
            DbProvider.getDao(GroupMsgStorage::class.java).saveNewMessage(recall)
        } else {
            if (!msg.isRecallMessage) {
                recall.setMsgId(msg.msgId)
                recall.setIsDeleted(msg.isDeleted)
                DbProvider.getDao(GroupMsgStorage::class.java).updateRecallMessage2(recall)
            }
        }
    }

    /**
     * Refreshes the conversation after a local message is saved. A received message whose type
     * flag has both bit 4 and bit 2 set (for example flag 6) only triggers getConversationByType
     * with type 1 and returns null, so the caller does not notify its observer. Any other flag,
     * such as 4 alone, builds a conversation from the message and merges it.
     */
    private fun updateConvForLocalMsg2(message: IM5Message): IM5Conversation? {
        val flag = IM5MsgUtils.getMsgFlag(message.msgType)
        if (message.messageDirection == MsgDirection.RECEIVE && ((flag and 4) == 4)
            && (flag and 2) == 2) {
            Logs.i(logTag, "updateConvForLocalMsg() update unread. flag=${flag}")
            IM5ServiceProvider.getService(IM5ConversationService::class.java).getConversationByType(
                IM5MsgUtils.getConvTargetId(
                    message
                ), 1
            )
            return null
        }
        Logs.i(logTag, "updateConvForLocalMsg() update conversation. flag=${flag}")
        val convList = mutableListOf<IM5Conversation>()
        convList.add(IM5MsgUtils.buildConv(message))
        mergeConversations(convList)
        // mergeConversations may remove the only entry, so convList[0] throws
        // IndexOutOfBoundsException when the new conversation is older than the stored one.
        return convList[0]
    }

    /**
     * Counts stored unread messages after maxCountedSeq for the target; the merge adds
     * groupBaseCount to this.
     */
    fun getUnreadCountSince(targetId: String, maxCountedSeq: Long): Int {
        return DbProvider.getDao(GroupMsgStorage::class.java)
            .countUnreadMessages(targetId, maxCountedSeq)
    }

    fun getMaxCountedSeq(targetId: String): Long {
        return DbProvider.getDao(GroupMsgStorage::class.java).getLastCountedSeq(targetId)
    }

    /**
     * Returns the storage's timeline seqs after minTimestamp, as given by getTimelineSeqsAfter.
     */
    fun getMessageIdsFrom(minTimestamp: Long): List<Long> {
        return DbProvider.getDao(GroupMsgStorage::class.java).getTimelineSeqsAfter(minTimestamp)
    }

    /**
     * History batches go through the same pipeline as sync, but with isMsgNotify false.
     */
    fun parseHistoryMessages(msgsList: List<Message.Msg>, channelType: Int): List<IM5Message> {
        Logs.i(logTag, "handleHistoryMsg() history message size=${msgsList.size}")
        return parseMessages(msgsList, false, channelType)
    }

    /**
     * Pipeline for every incoming batch. The order matters: messages are stored first, then
     * control messages are applied and removed, then conversations are merged. The main-thread
     * poster therefore gets the filtered message list and the merged conversations. The returned
     * list is pair.first after filtering, so it never contains the 5002 or 5005 control messages.
     */
    fun parseMessages(
        msgsList: List<Message.Msg>,
        isMsgNotify: Boolean = true,
        channelType: Int
    ): List<IM5Message> {
        // The receive time is taken before building and storing, and the report uses that earlier
        // timestamp.
        val receivedTime = ConversationReporter.currentTime()
        val pair = IM5ServiceProvider.getService(MessageCommonService::class.java)
            .buildMessagesAndConversations(msgsList)
        dispatchMessages(pair.first, channelType, receivedTime)
        processControlMessages(pair.first, pair.second)
        mergeConversations(pair.second)
        IM5MsgUtils.showLog(logTag, "handleMessage", pair.first)
        launch(Dispatchers.Main) {
            MsgConvEventPoster(isMsgNotify, pair).run()
        }
        return pair.first
    }

    /**
     * Sends a stored message again after setting its status to SENDING. A media message with no
     * uploadId is uploaded again, with a thumbnail first for images. Any other message is
     * dispatched as it is. An unknown msgId does nothing and the callback is never called.
     */
    override fun resendMessage(msgId: Long, callback: MessageCallback?) {
        Logs.i(logTag, "resendMessage() msgId=$msgId")
        val msg = DbProvider.getDao(GroupMsgStorage::class.java).getMessageByMsgId(msgId)
        IM5MsgUtils.showLog(logTag, "resendMessage()", msg)
        if (msg != null) {
            msg.status = MessageStatus.SENDING
            if (msg.content is MediaMessageContent && TextUtils.isEmpty(msg.uploadId)) {
                val content: MediaMessageContent = msg.content as MediaMessageContent
                if (content is IM5ImageMessage) {
                    IM5ServiceProvider.getService(MessageCommonService::class.java)
                        .buildThumbBase64(content)
                }
                // The callback is cast to MediaMessageCallback here, so passing a plain
                // MessageCallback for a media message throws ClassCastException.
                IM5ServiceProvider.getService(MessageCommonService::class.java)
                    .uploadMedia(msg, callback as MediaMessageCallback?)
            } else {
                IM5ServiceProvider.getService(MessageCommonService::class.java)
                    .dispatchSend(msg, callback)
            }
        }
    }

    /**
     * Recalls a stored, successfully sent message. A missing message fails with -9002. A type
     * inside 100..10000 fails with -9003; for example, type 50 may proceed while type 500 is
     * rejected. A status other than SUCCESS fails with -9004. Only after those checks is the
     * recall request sent, with the result reported through the observer.
     */
    override fun recallMessage(
        msgId: Long,
        pushContent: String?,
        pushPayLoad: String?,
        isKeepOriginalContent: Boolean,
        observer: IM5Observer<IMessage>?
    ) {
        Logs.i(
            logTag, "recallMessage() msgId=$msgId, isKeepOriginalContent=$isKeepOriginalContent"
        )
        val msg = DbProvider.getDao(GroupMsgStorage::class.java).getMessageByMsgId(msgId)
        if (msg == null) {
            observer?.onError(
                3,
                -9002,
                "message not exist, msgId=$msgId"
            )
            Logs.e(logTag, "recallMessage() message not exist")
            return
        }
        if ((100 > msg.msgType) || (10000 < msg.msgType)) {
            if (msg.status !== MessageStatus.SUCCESS) {
                observer?.onError(
                    3,
                    -9004,
                    "this message can not recall"
                )
                return
            }
            // A null pushContent or pushPayLoad throws NullPointerException here, before any
            // request is made.
            recallRemoteMessage(
                msg,
                pushContent ?: throw NullPointerException(),
                pushPayLoad ?: throw NullPointerException(),
                isKeepOriginalContent,
                observer
            )
            return
        }
        observer?.onError(
            3,
            -9003,
            "this message can not recall"
        )
        Logs.e(logTag, "recallMessage() the message type not support")
    }

    /**
     * The callback gets whatever storage returns for messageId, including null when there is no
     * such row.
     */
    override fun getMessage(
        convType: IM5ConversationType?,
        messageId: Long,
        callback: IM5Observer<IMessage>?
    ) {
        val msg = DbProvider.getDao(GroupMsgStorage::class.java).getMessageByMsgId(messageId)
        if (null != callback) {
            callback.onEvent(
                msg
            )
        }
    }

    /**
     * The conversation is refreshed only when storage returns the updated message, so its digest
     * can reflect the new localExtra.
     */
    override fun setLocalExtra(
        convType: IM5ConversationType?,
        msgId: Long,
        localExtra: String?
    ) {
        Logs.d(
            logTag,
            "setLocalExtra() convType=$convType, msgId=$msgId, localExtra=$localExtra"
        )
        val msg = DbProvider.getDao(GroupMsgStorage::class.java)
            .updateLocalExtra(msgId, localExtra)
        if (msg != null) {
            IM5ServiceProvider.getService(IM5ConversationService::class.java)
                .refreshConversation(msg)
        }
    }

    /**
     * Runs on the service scope. It marks messages before timestamp as deleted. Only when at least
     * one row changed does it reset the conversation and start the clear-unread task. With
     * deleteRemote, the latest message before timestamp is sent to the server as the clear
     * boundary, whether or not any local row changed.
     */
    override fun clearMessages(
        convType: IM5ConversationType,
        targetId: String?,
        timestamp: Long,
        deleteRemote: Boolean,
        callback: MsgDeletedCallback?
    ) {
        Logs.d(
            logTag, "clearMessages() convType=$convType, targetId=$targetId, deleteRemote=$deleteRemote"
        )
        launch {
            val tRes = DbProvider.getDao(GroupMsgStorage::class.java)
                .markDeletedBeforeTime(convType.value, targetId, timestamp)
            val conv = IM5ServiceProvider.getService(IM5ConversationService::class.java)
                .findConversation(targetId, UserProfile.getUserId())
            if (tRes > 0) {
                resetConversation(conv)
                IM5ServiceProvider.getService(IM5ConversationService::class.java)
                    .buildClearUnreadStatusTask2(conv)
            }
            if (deleteRemote) {
                val lastMsg =
                    DbProvider.getDao(GroupMsgStorage::class.java).getLatestMessageBeforeTime(
                        convType.value, targetId, timestamp
                    )
                clearRemoteMessage(conv, lastMsg, callback)
            }
        }
    }

    /**
     * Runs LastReadMessageTask on the service scope; callBack is passed to it.
     */
    override fun getLastReadMessage(
        convType: IM5ConversationType?,
        targetId: String?,
        callBack: IM5Observer<IMessage>?
    ) {
        Logs.d(logTag, "getLastReadMessage() convType=$convType, targetId=$targetId")
        launch {
            LastReadMessageTask(targetId, callBack).run(this)
        }
    }

    /**
     * Group chat does not offer input status; the callback fails with error type 3 and code -9996.
     */
    override fun sendInputStatus(
        convType: IM5ConversationType?,
        targetId: String?,
        status: InputStatus?,
        callback: CommCallback?
    ) {
        callback?.onFail(
            3, -9996,
            "group chat not support send input status"
        )
    }

    override fun editMessage(
        conversationType: IM5ConversationType?,
        targetId: String?,
        svrMsgId: String?,
        editContent: IM5MsgContent?,
        pushContent: String?,
        pushPayLoad: String?,
        observer: IM5Observer<IMessage>?
    ) {
        observer?.onError(
            3, -9996,
            "group chat not support edit message content"
        )
    }

    override fun sendReadReceipt(
        convType: IM5ConversationType?,
        targetId: String?,
        messageList: List<IMessage>?,
        callback: CommCallback?
    ) {
        callback?.onFail(
            3, -9996,
            "group chat not support send read receipt"
        )
    }

    /**
     * Runs DeleteMessagesTask on the service scope. The service itself is passed in, with the ids,
     * the callback and the deleteRemote choice.
     */
    override fun deleteMessages(
        convType: IM5ConversationType?,
        targetId: String?,
        messageIds: LongArray?,
        deleteRemote: Boolean,
        callback: MsgDeletedCallback?
    ) {
        Logs.d(
            logTag,
            "deleteMessages() convType=$convType, targetId=$targetId, msgIds=$messageIds, deleteRemote=$deleteRemote"
        )
        launch {
            DeleteMessagesTask(
                this@GroupMsgService,
                convType,
                targetId,
                messageIds,
                callback,
                deleteRemote
            ).run(this)
        }
    }

    /**
     * Stores a recall that arrived for a message, using the same insert-or-overwrite rule as
     * handleRecallMessage. The recall event is posted only when an existing non-recall row was
     * overwritten, its isDeleted was not 4, and notify is true. Afterwards bit 0 of isDeleted is
     * cleared. Only results 0 or 2 rebuild and merge the conversation: isDeleted 3 gives 2 and
     * merges, isDeleted 4 gives 4 and does not.
     */
    fun saveRecalledMessage(recallMessage: IM5Message, notify: Boolean) {
        val oldMsg = DbProvider.getDao(GroupMsgStorage::class.java)
            .getMessageBySvrMsgId(recallMessage.svrMsgId)
        if (null == oldMsg) {
            val msgId =
                DbProvider.getDao(GroupMsgStorage::class.java).saveNewMessage(recallMessage)
            recallMessage.setMsgId(msgId)
        } else {
            if (!oldMsg.isRecallMessage) {
                recallMessage.isDeleted = oldMsg.isDeleted
                recallMessage.setMsgId(oldMsg.msgId)
                DbProvider.getDao(GroupMsgStorage::class.java).updateRecallMessage2(recallMessage)
                if (oldMsg.isDeleted != 4 && notify) {
                    launch(Dispatchers.Main) {
                        RecallEventPoster(recallMessage).run()
                    }
                }
            }
        }
        val isDeleted: Int =
            (recallMessage.isDeleted and 1.inv())
        if (isDeleted == 0 || isDeleted == 2) {
            val conv = IM5ServiceProvider.getService(MessageCommonService::class.java)
                .buildConversation(recallMessage)
            val convList = mutableListOf<IM5Conversation>(conv)
            mergeConversations(convList)
            // The change event carries convList after the merge, so it is empty when the merge
            // dropped the conversation.
            launch(Dispatchers.Main) {
                ConversationChangePoster(convList).run()
            }
        }
    }

    /**
     * Runs sendMessageTask on the service scope with the caller's callback.
     */
    override fun sendMessage(
        message: IMessage?,
        retry: Int,
        callback: MessageCallback?
    ) {
        launch {
            this@GroupMsgService.sendMessageTask(message, callback)
        }
    }

    /**
     * Media messages take the upload path instead of direct dispatch.
     */
    override fun sendMessage(
        message: IMessage?,
        callback: MediaMessageCallback?
    ) {
        launch {
            this@GroupMsgService.sendMediaMessageTask(message, callback)
        }
    }

    override fun sendMessage(message: IMessage?, callback: MessageCallback?) =
        sendMessage(message, 0, callback)

    /**
     * Builds a message as if it were already sent (status SUCCESS) at the given createTime. The
     * direction is SEND only when fromId equals the current user's id. It is prepared as a local
     * message, given its type flag, and saved asynchronously. The observer hears about it only if
     * the conversation update returns a conversation.
     */
    override fun insertLocalMessage(
        content: IM5MsgContent?, fromId: String?,
        targetId: String?, convType: IM5ConversationType?,
        createTime: Long, observer: IM5Observer<IMessage>?
    ) {
        Logs.d(
            logTag,
            "insertLocalMessage() fromId=$fromId, targetId=$targetId, convType=$convType, createTime=$createTime"
        )
        val message = IM5Message.obtain(targetId, convType, content)
        message.fromId = fromId
        message.status = MessageStatus.SUCCESS
        message.createTime = createTime
        message.messageDirection =
            if (fromId == UserProfile.getUserId()) MsgDirection.SEND else MsgDirection.RECEIVE
        prepareLocalMessage(message)
        message.isDeleted = IM5MsgUtils.getMsgFlag(message.msgType)
        sendLocalMessage(message, observer)
    }

    override fun insertIncomingMessage(
        fromId: String?,
        message: IMessage?,
        receivedTime: Long,
        observer: IM5Observer<IMessage>?
    ) {
        observer?.onError(
            3, -9996,
            "group chat not support insertIncomingMessage"
        )
    }

    override fun insertOutgoingMessage(
        targetId: String?, sendStatus: MessageStatus?,
        message: IMessage?, sendTime: Long,
        observer: IM5Observer<IMessage>?
    ) {
        observer?.onError(
            3, -9996,
            "group chat not support insertOutgoingMessage"
        )
    }

    /**
     * Decodes push data as a PushMsgNotify and syncs its messages through LongLinkSyncTask on the
     * service scope. Null or empty data only logs a warning. Data that fails to parse is logged
     * and dropped, so no sync starts.
     */
    fun handlePushMsg3(msgData: ByteArray?) {
        if (msgData != null && msgData.isNotEmpty()) {
            val msgsList: List<Message.Msg>? = try {
                val messageReqResp =
                    MessageReqResp.PushMsgNotify.parseFrom(msgData)
                messageReqResp?.msgsList
            } catch (e: InvalidProtocolBufferException) {
                Logs.error(logTag, e)
                null
            }

            Logs.i(
                logTag,
                "handlePushMsg() receive message size=${msgsList?.size}"
            )
            if (msgsList != null) {
                launch {
                    LongLinkSyncTask(this@GroupMsgService, msgsList).run()
                }
            }
        } else {
            Logs.w(logTag, "handlePushMsg() receive message is empty")
        }
    }

    /**
     * Returns the storage's maximum create time, as given by getMaxCreateTime.
     */
    fun getMaxMessageSeq(): Long {
        return DbProvider.getDao(GroupMsgStorage::class.java).getMaxCreateTime()
    }

    fun getLatestSeq(targetId: String): Long {
        return DbProvider.getDao(GroupMsgStorage::class.java).getLastGroupSeq(targetId)
    }

    /**
     * A non-IM5Message argument throws ClassCastException at this cast.
     */
    fun updateLocalMessage(message: IMessage?) {
        DbProvider.getDao(GroupMsgStorage::class.java).updateMessage(message as IM5Message?)
    }

    /**
     * A null list is only logged. Otherwise the batch runs the full parseMessages pipeline with
     * notification on.
     */
    fun handleSyncMessages(msgsList: List<Message.Msg>?, channelType: Int) {
        Logs.i(logTag, "handleSyncMsg() sync message size=${msgsList?.size}")
        if (msgsList != null) {
            parseMessages(msgsList, channelType = channelType)
        }
    }

    /**
     * Resets messages left in sending state in storage, as done by resetSendingStatus.
     */
    fun clearLocalMessages() {
        DbProvider.getDao(GroupMsgStorage::class.java).resetSendingStatus()
    }

    /**
     * The row is saved first so the message has its msgId before the conversation is built from
     * it. The observer is called only when updateConvForLocalMsg2 returns a conversation, and then
     * on the main dispatcher.
     */
    private fun CoroutineScope.saveLocalMessageTask(message: IM5Message, observer: IM5Observer<IMessage>?) {

        val msgId: Long = DbProvider.getStorage(GroupMsgStorage::class.java).saveNewMessage(message)
        message.msgId = msgId
        IM5MsgUtils.showLog(logTag, "saveLocalMessage()", message)

        val conversation: IM5Conversation? = updateConvForLocalMsg2(message)
        if (conversation != null) {
            // report the updated conversation on the main thread
            launch (context = Dispatchers.Main) {
                observer?.onEvent(message)
            }
        }
    }


    /**
     * Order matters here. The message is prepared, its conversation is saved, then the message row
     * is saved so it has a msgId. Only then is onAttached called on the main dispatcher and the
     * upload started. Because onAttached is launched, it may run after the upload has begun.
     */
    private fun CoroutineScope.sendMediaMessageTask(message: IMessage?, callback: MediaMessageCallback?) {

        IM5ServiceProvider.getService(MessageCommonService::class.java).prepareOutgoingMessage(message
        )

        IM5ServiceProvider.getService(IM5ConversationService::class.java).saveConversation2(message
        )

        saveMessage(message)
        launch(context = Dispatchers.Main){
            callback?.onAttached(message)
        }
        IM5ServiceProvider.getService(MessageCommonService::class.java).uploadMedia(
            message, callback
        )
        IM5MsgUtils.showLog(logTag, "IM5NewConvService.sendMediaMessage()", message)
    }

    /**
     * Same preparation and save order as the media path, but the message is dispatched before
     * onAttached and the send-attach event are posted on the main dispatcher. A fast send result
     * can therefore arrive before onAttached.
     */
    private fun CoroutineScope.sendMessageTask(message: IMessage?, callback: MessageCallback?) {
        IM5ServiceProvider.getService(MessageCommonService::class.java)
            .prepareOutgoingMessage(message)
        IM5ServiceProvider.getService(IM5ConversationService::class.java).saveConversation2(
            message
        )
        saveMessage(message)
        IM5ServiceProvider.getService(MessageCommonService::class.java).dispatchSend(
            message,
            callback
        )
        IM5MsgUtils.showLog(logTag, "IM5NewConvService.sendMessage()", message)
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

    /**
     * Posts the recall event on EventBus2; recallRemoteMessage calls it from the main dispatcher.
     */
    private fun recallMessageEvent(message: IM5Message) {
        EventBus2.getInstance().post(ConversationChangeEvent(EventType.EVENT_RECALL_MSG, message))
    }
}
