/*
 * Loads a group conversation's history in two stages. Local rows are read first and handed to the
 * local observer, sorted by createTime on the Main dispatcher. The same rows are then re-sorted by
 * seq and checked against the requested count and the conversation's timeline boundary to decide
 * whether a server request is needed. A remote request is built from the anchor message's time and
 * seq plus merged seq ranges, and the coroutine suspends until the task callback resumes it. Each
 * result is then filtered by message flag, sorted by createTime, trimmed to count, and posted to
 * the observer on Main.
 */
package com.zentezo.im5.sdk.group

import android.os.SystemClock
import com.zentezo.im5.gson.Gson
import com.zentezo.im5.mlog.Logs
import com.zentezo.im5.netadapter.base.IM5ChanneType
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper
import com.zentezo.im5.netadapter.remote.OnTaskEnd
import com.zentezo.im5.proto.Common
import com.zentezo.im5.proto.GroupReqResp
import com.google.protobuf.MessageLite
import com.zentezo.im5.sdk.base.ApiConfig
import com.zentezo.im5.sdk.base.HistoryObserver
import com.zentezo.im5.sdk.base.IM5Observer
import com.zentezo.im5.sdk.conversation.ConversationCache
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.core.Header
import com.zentezo.im5.sdk.core.IM5Configure
import com.zentezo.im5.sdk.db.dao.DbProvider
import com.zentezo.im5.sdk.db.dao.GroupMsgStorage
import com.zentezo.im5.sdk.report.ConversationReporter
import com.zentezo.im5.sdk.task.RequestTask
import com.zentezo.im5.sdk.message.IM5Message
import com.zentezo.im5.sdk.message.IMessage
import com.zentezo.im5.sdk.message.MessageCommonService
import com.zentezo.im5.sdk.message.MessageHistoryLoader
import com.zentezo.im5.sdk.service.BaseService
import com.zentezo.im5.sdk.service.IM5ServiceProvider
import com.zentezo.im5.sdk.utils.AppUtils
import com.zentezo.im5.sdk.utils.CoroutineUtils2
import com.zentezo.im5.sdk.utils.IM5MsgUtils
import com.zentezo.im5.sdk.utils.TaskRunner
import com.zentezo.im5.sdk.utils.Utils
import kotlin.comparisons.compareValues
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * 群会话历史消息加载
 */
class GroupHistoryService : BaseService, CoroutineScope, MessageHistoryLoader {
    private val tag = "im5.IM5GroupHistoryService"

    /**
     * Uses the shared context from CoroutineUtils2, so every launch in this service runs there
     * unless a context is passed in.
     */
    constructor() : this(CoroutineUtils2.getCoroutineContext())

    /**
     * Stores the given context as the CoroutineScope context; launch in loadHistory2 depends on it
     * being set here.
     */
    constructor(coroutineContext: CoroutineContext) : super() {
        this.coroutineContext = coroutineContext
    }

    override val coroutineContext: CoroutineContext

    /**
     * Orders ascending by server-assigned seq; casting to IM5Message throws ClassCastException for
     * any other IMessage.
     */
    private class MessageSeqComparator<T>() : Comparator<T> {
        override fun compare(p0: T, p1: T): Int {
            return compareValues((p0 as IM5Message).seq, (p1 as IM5Message).seq)
        }
    }

    /**
     * Orders ascending by createTime; used only for the local-first callback.
     */
    private class CreateTimeComparator<T>() : Comparator<T> {
        override fun compare(p0: T, p1: T): Int {
            return compareValues((p0 as IMessage).createTime, (p1 as IMessage).createTime)
        }
    }

    /**
     * Same ascending createTime order, used for the final merged list.
     */
    private class MergeCreateTimeComparator<T>() : Comparator<T> {
        override fun compare(p0: T, p1: T): Int {
            return compareValues((p0 as IMessage).createTime, (p1 as IMessage).createTime)
        }
    }

    /**
     * Bridges the task's completion back into fetchRemoteHistory's suspended coroutine; each path
     * through end resumes the continuation exactly once and then stops, because resuming twice
     * throws.
     */
    private class RemoteHistoryCallback(
        private val startTime: Long,
        private val requestId: Long,
        private val continuation: Continuation<MessageResult>,
        private val outer: GroupHistoryService,
        private val targetId: String?,
        private val isBefore: Boolean,
        private val timeStamp: Long,
        private val msgSeq: Long,
        private val count: Int,
        private val range: List<Common.Range>
    ) : OnTaskEnd<AbstractTaskWrapper> {
        /**
         * Reports the server result code: -1 when there is no builder or no ret, otherwise
         * ret.rcode.
         */
        override fun buf2resp(abstractResponse: MessageLite.Builder?): Int {
            if (abstractResponse == null) {
                return -1
            }
            val resp = abstractResponse as GroupReqResp.ResponseGetGroupHistory.Builder
            val respPB: GroupReqResp.ResponseGetGroupHistory = resp.build()
            return respPB.ret?.rcode ?: -1
        }

        override fun end(taskId: Int, errType: Int, errCode: Int, errMsg: String?, abstractResp: AbstractTaskWrapper) {
            Logs.i(outer.tag, "getRemoteHistory() taskId=" + taskId + ", errType=" + errType + ", errCode=" + errCode + ", errMsg=" + errMsg)
            val costTime = SystemClock.elapsedRealtime() - startTime
            // A transport failure reports zero messages as unsuccessful and resumes with the
            // task's own errType and errCode.
            if (errCode != 0) {
                ConversationReporter.reportHistory(IM5ConversationType.GROUP, abstractResp.channelType, targetId, requestId, costTime, 0, false, 0, errType, errCode)
                continuation.resume(MessageResult(null, errType, errCode, errMsg))
                return
            }
            val resp = abstractResp.resp as GroupReqResp.ResponseGetGroupHistory.Builder
            Logs.d(outer.tag, "getRemoteHistory() taskId=" + taskId + ", rCode=" + resp.ret?.rcode + "," + "msgsList.size=" + resp.msgsList?.size)
            ConversationReporter.reportHistory(
                IM5ConversationType.GROUP,
                abstractResp.channelType,
                targetId,
                requestId,
                costTime,
                resp.msgsCount,
                true,
                resp.ret?.rcode ?: 0,
                errType,
                errCode
            )
            // Only rcode 0 parses messages, using the response's channel type; any other rcode
            // resumes with errType 4, the server rcode and its message text.
            if (resp.ret?.rcode == 0) {
                val service = IM5ServiceProvider.getService(GroupMsgService::class.java)
                val messageList = service.parseHistoryMessages(resp.msgsList, abstractResp.channelType)
                continuation.resume(MessageResult(messageList))
            } else {
                continuation.resume(MessageResult(null, 4, resp.ret.rcode, resp.ret.errMsg?.msg))
            }
        }
    }

    /**
     * Builds a short-link request with a 45-second timeout; the request body is filled from the
     * builder returned by build().
     */
    private fun buildRemoteHistoryTask(
        targetId: String?,
        isBefore: Boolean,
        timeStamp: Long,
        msgSeq: Long,
        count: Int,
        range: List<Common.Range>
    ): RequestTask<GroupReqResp.RequestGetGroupHistory.Builder, GroupReqResp.ResponseGetGroupHistory.Builder> {
        Logs.i(
            tag,
            ("buildRemoteHistoryTask: targetId=" + targetId + ", isBefore=" + isBefore + ", timeStamp=" + timeStamp
                    + ", msgSeq=" + msgSeq + ", count=" + count + ", range=" + Utils.rangeStr(range))
        )
        val task = RequestTask(GroupReqResp.RequestGetGroupHistory.newBuilder(), GroupReqResp.ResponseGetGroupHistory.newBuilder())
        (task.setOP(226)
            .setCgiURI(ApiConfig.GROUP_HISTORY_CGI_URI)
            .channeSelect(IM5ChanneType.SHORT_LINK)
            .setTimeout(45 * 1000)
            .setHttpRequest(ApiConfig.getHost(), ApiConfig.GROUP_HISTORY_CGI_URI)
            .build() as GroupReqResp.RequestGetGroupHistory.Builder)
            .setHead(Header.getHead())
            .setTargetId(targetId)
            .let {
                // The flag for including recalled messages comes from the global configure, not
                // from the caller.
                val configure: IM5Configure = AppUtils.configure
                it.containRecalledMsg = configure.containRecalledMsg
                // The server takes direction as an int: 1 for messages before the anchor, 0 for
                // after.
                it.before = if (isBefore) 1 else 0
                it.timestamp = timeStamp
                it.msgSeq = msgSeq
                it.count = count
                it.addAllRanges(range)
            }
        return task
    }

    /**
     * Cold flow: the database query runs only when collected and emits a single list.
     */
    private fun loadLocalFlow(
        convType: IM5ConversationType?,
        targetId: String?,
        isBefore: Boolean,
        boundaryMsgId: Long,
        count: Int
    ) = flow {
        val dao = DbProvider.getDao(GroupMsgStorage::class.java)
        emit(dao.getHistoryMessages(convType, targetId, isBefore, boundaryMsgId, count))
    }

    /**
     * Emits at most one result: the local rows alone when they suffice, otherwise a remote result.
     */
    private fun buildMergedFlow(
        localResults: MutableList<IMessage>?,
        convType: IM5ConversationType?,
        targetId: String?,
        isBefore: Boolean,
        boundaryMsgId: Long,
        count: Int
    ): Flow<MessageResult> = flow {
        // Sorting by seq puts the lowest-seq message first, which isNeedRemote2 inspects.
        if (localResults != null && localResults.size > 1) {
            //按消息Seq排序（seq由服务端赋值，可理解为消息在服务端里的id，以此判断消息的大小关系）
            localResults.sortWith(MessageSeqComparator<IMessage>())
        }

        // Remote is needed when there are no local rows, too few rows, or the timeline check
        // fails; for example, count 20 with 12 local rows always goes remote.
        var needRemote = (localResults == null || localResults.size < count || isNeedRemote2(localResults))
        if (!needRemote) {
            //don't need sync history
            emit(MessageResult(localResults))
        } else {
            //need sync history
            Logs.d(tag, "handleLocalResult() need request remote history. localReults=" + (localResults?.size))
            if (localResults != null) {
                // The local seqs are collected in ascending order and merged by
                // MessageCommonService; the result is sent as the request's ranges, and null
                // becomes an empty list.
                val msgSeqList = ArrayList<Long>()
                for (msg in localResults) {
                    msgSeqList.add((msg as IM5Message).seq)
                }
                //sort msg seq
                msgSeqList.sort()
                val dao = DbProvider.getDao(GroupMsgStorage::class.java)
                val anchorMsg = dao.getMessageByMsgId(boundaryMsgId)
                //merge msgSeq
                val msgService = IM5ServiceProvider.getService(MessageCommonService::class.java)
                val mergedMsgSeq = msgService.mergeSeq2(msgSeqList)
                // Without an anchor id the time is open-ended: Long.MAX_VALUE when looking
                // backwards, 0 when looking forwards. With an id, the anchor's createTime is used,
                // or 0 if the row is not found.
                val timeStamp = if (boundaryMsgId <= 0) {
                    if (isBefore) {
                        Long.MAX_VALUE
                    } else {
                        0L
                    }
                } else {
                    if (anchorMsg != null) anchorMsg.createTime else 0L
                }
                // The anchor seq follows the same rule: 0 without an anchor id or when the row is
                // missing.
                val msgSeq = if (boundaryMsgId <= 0) 0L else { if (anchorMsg != null) anchorMsg.seq else 0L }
                val result = fetchRemoteHistory(targetId, isBefore, timeStamp, msgSeq, count, if (mergedMsgSeq != null) mergedMsgSeq else emptyList())
                result.messages = localResults
                emit(result)
            }
        }
    }

    /**
     * Returns false only when the first element is an IM5Message and a positive boundary is not
     * above its timelineSeq. With boundary 100, timelineSeq 90 needs remote and 120 does not. An
     * empty list, a null list, a non-IM5Message first element, or a boundary of 0 or less all keep
     * it true.
     */
    private fun isNeedRemote2(localResults: List<IMessage>?): Boolean {
        var needRemote = true
        if (localResults != null && localResults.isNotEmpty()) {
            //本地最早消息的时间线seq
            val msg = localResults.first()
            if (msg is IM5Message) {
                val boundary = ConversationCache.getTimelineBoundary()
                Logs.i(tag, "isNeedRemote() msg.timelineSeq=${msg.timelineSeq}, boundary=$boundary")
                needRemote = if (boundary <= 0) {
                    true
                } else {
                    msg.timelineSeq < boundary
                }
            }
        }
        return needRemote
    }

    /**
     * Suspends the caller until RemoteHistoryCallback resumes it; requestId and startTime let the
     * callback report latency for this request.
     */
    private suspend fun fetchRemoteHistory(
        targetId: String?,
        isBefore: Boolean,
        timeStamp: Long,
        msgSeq: Long,
        count: Int,
        range: List<Common.Range>
    ): MessageResult = suspendCoroutine { continuation ->
        val requestId = ConversationReporter.newRequestId()
        val startTime = SystemClock.elapsedRealtime()
        TaskRunner.run(
            buildRemoteHistoryTask(targetId, isBefore, timeStamp, msgSeq, count, range),
            RemoteHistoryCallback(startTime, requestId, continuation, this, targetId, isBefore, timeStamp, msgSeq, count, range)
        )
    }

    /**
     * Group conversations reject loading by server message id straight away through onError,
     * without any query.
     */
    override fun loadMessagesFromId(
        convType: IM5ConversationType?,
        targetId: String?,
        svrMsgIdStr: String?,
        beforeCount: Int,
        afterCount: Int,
        observer: IM5Observer<List<IMessage>>?
    ) {
        observer?.onError(3, -9996, "group chat not support get range history")
    }

    /**
     * Rejects time-based loading immediately with the same error codes.
     */
    override fun loadMessagesByTime(convType: IM5ConversationType?, targetId: String?, msgId: Long, count: Int, observer: IM5Observer<List<IMessage>>?) {
        observer?.onError(3, -9996, "group chat not support get remote history")
    }

    /**
     * Rejects ordered time-based loading immediately with the same error codes.
     */
    override fun loadMessagesByTimeOrdered(
        convType: IM5ConversationType?,
        targetId: String?,
        msgId: Long,
        count: Int,
        before: Boolean,
        observer: IM5Observer<List<IMessage>>?
    ) {
        observer?.onError(3, -9996, "group chat not support get local history")
    }

    /**
     * Entry point for group history; localObserver gets the raw local rows early, and observer
     * gets the final filtered and trimmed list.
     */
    @OptIn(FlowPreview::class)
    fun loadHistory2(
        convType: IM5ConversationType?,
        targetId: String?,
        isBefore: Boolean,
        boundaryMsgId: Long,
        count: Int,
        localObserver: HistoryObserver<List<IMessage>>?,
        observer: HistoryObserver<List<IMessage>>?
    ) {
        Logs.i(tag, "loadHistory() targetId=" + targetId + ", isBefore=" + isBefore + ", boundaryMsgId=" + boundaryMsgId + ", count=" + count + ",")
        // Runs in this service's coroutine context; observers are always invoked on
        // Dispatchers.Main.
        launch {
            val flow = loadLocalFlow(convType, targetId, isBefore, boundaryMsgId, count)
                .flatMapMerge {
                    //先把本地数据回调给业务
                    launch(Dispatchers.Main) {
                        // The local list is copied before sorting, so this createTime order is
                        // separate from the seq sort applied to the list in buildMergedFlow.
                        localObserver?.onEvent(it.toMutableList().sortedWith(CreateTimeComparator<IMessage>()), 0, 0, "")
                    }
                    // The merged flow receives the same local list and decides whether to go
                    // remote.
                    buildMergedFlow(it, convType, targetId, isBefore, boundaryMsgId, count)
                }
            flow.collect {
                Logs.i(tag, "loadHistory() merge history. size=" + it.messages?.size + ", errCode=" + it.errCode)
                val messageList = ArrayList<IMessage>()
                it.messages?.let {
                    // Keeps only messages whose flag has the lowest bit set; for example, flag 3
                    // is kept and flag 2 is dropped.
                    messageList.addAll(it.filter { (IM5MsgUtils.getMsgFlag(it) and 1) == 1 })
                }
                //按createTime重新排序
                if (messageList.size > 1) {
                    messageList.sortWith(MergeCreateTimeComparator<IMessage>())
                }
                //只需要count数量的消息
                val resultList = if (isBefore) {
                    messageList.takeLast(count)
                } else {
                    messageList.take(count)
                }
                Logs.d(tag, "loadHistory() final history: " + Gson().toJson(resultList))
                launch(Dispatchers.Main) {
                    // Error fields from the remote result are passed through; a local-only result
                    // carries MessageResult's defaults.
                    observer?.onEvent(resultList, it.errType, it.errCode, it.errMsg)
                }
            }
        }
    }

}
