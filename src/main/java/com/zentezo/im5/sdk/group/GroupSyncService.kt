/*
 * Keeps the group message timeline and the group conversation list in step with the server. A
 * timer started by resetTimer, or a direct postSyncTask call, reaches consumeSyncTask, which
 * launches a coroutine that suspends in doSyncMsg until SyncMsgCallback handles the timeline
 * response. On success the messages go to GroupMsgService and the next timer firing may be moved;
 * on response code 2 a new watershed and start seq are stored and requestConversations runs, whose
 * ConvsCallback merges the returned conversations into the cache and posts a change event. The
 * fields seqStart, watershed, syncing and lastSyncTime are shared by these paths and carry state
 * from one request to the next.
 */
package com.zentezo.im5.sdk.group

import android.os.SystemClock
import com.zentezo.im5.gson.Gson
import com.zentezo.im5.mlog.Logs
import com.zentezo.im5.netadapter.base.IM5ChanneType
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper
import com.zentezo.im5.netadapter.remote.OnTaskEnd
import com.zentezo.im5.netadapter.utils.timer.TimerExecutor
import com.zentezo.im5.netadapter.utils.timer.TimerTask
import com.zentezo.im5.proto.Common
import com.zentezo.im5.proto.GroupReqResp.RequestSyncGroupConversations
import com.zentezo.im5.proto.GroupReqResp.RequestSyncGroupTimeline
import com.zentezo.im5.proto.GroupReqResp.ResponseSyncGroupConversations
import com.zentezo.im5.proto.GroupReqResp.ResponseSyncGroupTimeline
import com.google.protobuf.MessageLite
import com.zentezo.im5.sdk.auth.AuthManager
import com.zentezo.im5.sdk.base.ApiConfig
import com.zentezo.im5.sdk.conversation.ConversationCache
import com.zentezo.im5.sdk.conversation.IM5Conversation
import com.zentezo.im5.sdk.conversation.IM5ConversationService
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.core.Header
import com.zentezo.im5.sdk.event.ConversationChangeEvent
import com.zentezo.im5.sdk.event.EventType
import com.zentezo.im5.sdk.db.dao.CookieStorageKey
import com.zentezo.im5.sdk.db.dao.DbProvider
import com.zentezo.im5.sdk.eventBus.EventBus2
import com.zentezo.im5.sdk.report.ConversationReporter
import com.zentezo.im5.sdk.task.RequestTask
import com.zentezo.im5.sdk.message.MessageCommonService
import com.zentezo.im5.sdk.profile.UserProfile
import com.zentezo.im5.sdk.service.BaseService
import com.zentezo.im5.sdk.service.IM5ServiceProvider
import com.zentezo.im5.sdk.utils.AppUtils
import com.zentezo.im5.sdk.utils.CoroutineUtils
import com.zentezo.im5.sdk.utils.TaskRunner
import com.zentezo.im5.sdk.utils.Utils
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.toCollection
import kotlinx.coroutines.launch

class GroupSyncService(override val coroutineContext: CoroutineContext = CoroutineUtils.getCoroutineContext()
) : BaseService(),CoroutineScope {

   /**
    * Completes one timeline request started by doSyncMsg, updating the shared sync cursor,
    * reporting the outcome and resuming the suspended coroutine.
    */
   inner class SyncMsgCallback(
        private val startTime: Ref.LongRef,
        private val timestamp: Ref.LongRef,
        private val continuation: Continuation<Boolean>
    ) : OnTaskEnd<AbstractTaskWrapper> {

       override fun end(taskId: Int, errType: Int, errCode: Int, errMsg: String?, reqResp: AbstractTaskWrapper ?) {
           Logs.i(tag,"doSyncMsg() taskId=$taskId, errType=$errType, errCode=$errCode, errMsg=$errMsg")
           // Elapsed time is measured on the monotonic clock, so changes to wall-clock time do not
           // skew the reported cost.
           val timeCost = SystemClock.elapsedRealtime() - startTime.element
           var msgCount = 0
           var success = false
           var rCode = 0

           // A transport error skips all response handling, so seqStart and watershed stay as they
           // were for the next attempt.
           val channelType = if (errCode != 0) {
               reqResp?.getChannelType() ?: IM5ChanneType.UNKNOW_LINK.getValue()

           } else {
               val resp = reqResp?.getResp() as ResponseSyncGroupTimeline.Builder
               val respRcode = resp.ret?.rcode
               Logs.i(tag,"doSyncMsg() taskId=$taskId, rCode=$respRcode")
               // Only rcode 0 and rcode 2 change state; any other rcode is still counted as a
               // transport success and only reported.
               if (respRcode == 0) {
                   // seqStart moves only when the response carries a start, so the next request
                   // continues from where this one ended.
                   if (resp.hasStart()) {
                       seqStart = resp.start
                   }
                   Logs.i(tag,"doSyncMsg() rCode=0, start=${resp.start}")
                   val service = IM5ServiceProvider.getService(GroupMsgService::class.java)
                   service.handleSyncMessages(resp.msgsList, reqResp!!.getChannelType())
                   msgCount = resp.msgsList.size
                   // Only this success path can move the next timer firing early.
                   handleNextTask3(resp)
               } else if (respRcode == 2) {
                   Logs.i(tag,"doSyncMsg() rCode=2, watershed=${resp.watershed},, start=${resp.start}")
                   watershed = resp.watershed
                   seqStart = resp.start
                   ConversationCache.clearFromSeq(resp.start)
                   requestConversations()
               }
               rCode = resp.ret?.rcode ?: 0
               // success means the transport worked, not that rcode was 0; the server code is
               // reported separately as rCode.
               success = true
               reqResp!!.getChannelType()
           }
           ConversationReporter.reportSyncResult(
                IM5ConversationType.GROUP,
                channelType, timestamp.element, timeCost, msgCount, success, rCode, errType, errCode)
           // The continuation is resumed with true whatever the outcome, so doSyncMsg's result
           // does not signal success, and the syncing flag in consumeSyncTask is released once
           // this returns.
           continuation.resume(true)
        }

        /**
         * Gives the task layer the server rcode, or -1 when no response builder or no ret is
         * present.
         */
        override fun buf2resp(resp: MessageLite.Builder?): Int {
            if (resp == null) {
                return -1
            }
            val syncResp = (resp as ResponseSyncGroupTimeline.Builder).build()
            return syncResp.ret?.rcode ?: -1
        }
    }

    /**
     * Completes a group conversation request, reports it and, on rcode 0, merges the returned
     * items into the local conversation cache.
     */
    inner class ConvsCallback(
        private val startTime: Long,
        private val timestamp: Long) : OnTaskEnd<AbstractTaskWrapper> {

        override fun end(taskId: Int, errType: Int, errCode: Int, errMsg: String?,
                         reqResp: AbstractTaskWrapper?) {
            val timeCost = SystemClock.elapsedRealtime() - startTime
            Logs.i(tag,"requestConvs() taskId=" + taskId + ", errType=" + errType + ", errCode=" +
                    errCode + ", errMsg=" + errMsg)

            // A transport error clears the watershed, so the next timeline sync sends no id-based
            // ranges.
            if (errCode != 0) {
                watershed = 0
                val  channel = reqResp?.getChannelType() ?: IM5ChanneType.UNKNOW_LINK.getValue()
                ConversationReporter.reportConvResult(IM5ConversationType.GROUP,
                channel,
                    timestamp, timeCost, 0, 0, errType, errCode)
                return
            }
            val resp = reqResp?.getResp() as ResponseSyncGroupConversations.Builder

            Logs.d(tag,"requestConvs() taskId=" + taskId + ", rCode=" +
                    resp.ret?.rcode)
            val channel = reqResp!!.getChannelType()
            // Reported before rcode is checked, so failed server codes are reported with the item
            // count from the response.
            ConversationReporter.reportConvResult(IM5ConversationType.GROUP, channel,
                timestamp, timeCost, resp.itemsCount, resp.ret.rcode, errType, errCode)
            if (resp.ret?.rcode == 0) {
                launch {
                    // The cookie returned here is sent back by buildConversationsRequest in the
                    // next conversation request.
                    saveCookie(resp.cookie)

                    val newConvList = ArrayList<IM5Conversation>()
                    val conversations = Utils.buildConversations(resp.itemsList)
                    // If buildConversations returns null the whole chain is skipped, so no update
                    // and no change event happen.
                    conversations
                        ?.asFlow()
                        ?.map {
                            // Each remote conversation is swapped for the merged cached object
                            // when one exists, so the list holds the instances the cache already
                            // owns.
                            mergeConversation(it)
                        }
                        ?.onCompletion {
                            // onCompletion runs after every element has reached toCollection, so
                            // newConvList is complete at this point.
                            Logs.i(tag,"requestConvs() remote group conversation size=${newConvList.size}")

                            Logs.d(tag,"requestConvs() group conversation:${Gson().toJson(newConvList)}")

                            IM5ServiceProvider.getService(IM5ConversationService::class.java)
                                .updateConversations(newConvList)

                            val updateEvent = ConversationChangeEvent(EventType.EVENT_CONVERSATION_CHANGE, newConvList)
                            EventBus2.getInstance().post(updateEvent)
                        }
                        ?.toCollection(newConvList)
                }
            } else {
                // A non-zero rcode also clears the watershed, the same as a transport error.
                watershed = 0
            }
        }
        override fun buf2resp(resp: MessageLite.Builder?): Int {
            if (resp == null) {
                return -1
            }
            val convsResp = (resp as ResponseSyncGroupConversations.Builder).build()
            return convsResp.ret?.rcode ?: -1
        }
    }

    /**
     * Created lazily by resetTimer and cleared by cancelTimer; handleNextTask3 does nothing while
     * it is null.
     */
    private var syncTimer: TimerTask? = null
    private val tag = "im5.IM5GroupSyncService"
    /**
     * Wall-clock start of the latest sync, used by checkSyncTimedOut to break a syncing flag that
     * was never cleared.
     */
    private var lastSyncTime: Long = 0
    /**
     * Sequence cursor sent as start in each timeline request; it moves forward on success and is
     * reset to 0 by resetSyncState.
     */
    private var seqStart: Long = 0
    /**
     * Non-zero only after a response with rcode 2; while it is non-zero, buildSyncRanges sends
     * local message ids as ranges.
     */
    private var watershed: Long = 0

    /**
     * Page size sent with each timeline request.
     */
    private val count = 20

    /**
     * Used both as the network timeout for both requests and as the age after which a syncing flag
     * is treated as stale.
     */
    private val syncTimeoutMs = 60000

    // 正在同步
    private var syncing: Boolean = false
    /**
     * Folds a remote conversation into the cached one with the same targetId and userId, changing
     * only fields where the remote copy is newer.
     */
    fun mergeConversation(conv: IM5Conversation): IM5Conversation {
        val cacheConv = IM5ServiceProvider
            .getService(IM5ConversationService::class.java)
            .findConversation(conv.targetId, conv.userId)
        if (cacheConv != null) {
            Logs.d(tag,"handleConvResult() xxx maxCountedSeq=${cacheConv.maxCountedSeq}, conv.maxCountedSeq=${conv.maxCountedSeq}")
            // Unread is rebuilt only when the remote counted seq is ahead; for example 3 local
            // unread messages after that seq plus a base count of 5 gives 8.
            if (cacheConv.maxCountedSeq < conv.getMaxCountedSeq()) {
                val service = IM5ServiceProvider.getService(GroupMsgService::class.java)
                val count = service.getUnreadCountSince(conv.targetId, conv.getMaxCountedSeq())
                cacheConv.unreadCount = (count + conv.getGroupBaseCount()).toInt()
                cacheConv.setMaxCountedSeq( conv.getMaxCountedSeq())
                cacheConv.setGroupBaseCount( conv.getGroupBaseCount())
            }
            Logs.d(tag,"handleConvResult() xxx lastMessage.createTime=${cacheConv.lastMessage.createTime}, conv.lastMessage.createTime=${conv.lastMessage.createTime}")
            // A newer last message replaces the preview fields and clears isDelete, so a deleted
            // conversation reappears when new activity arrives.
            if (cacheConv.lastMessage.createTime < conv.lastMessage.createTime) {
                cacheConv.lastMessage = conv.lastMessage
                cacheConv.messageDirection = conv.messageDirection
                cacheConv.setGroupId( conv.getGroupId())
                cacheConv.setLastDigest( conv.getLastDigest())
                cacheConv.setConvModifyTime(conv.getConvModifyTime())
                cacheConv.isDelete = false
            }
            // The mutated cached object is returned, not a copy, so callers share the cache's
            // instance.
            return cacheConv
        } else {
            return conv
        }
    }

    /**
     * Bridges the callback-based TaskRunner into a coroutine; it returns only after
     * SyncMsgCallback.end resumes it.
     */
    suspend fun doSyncMsg(): Boolean {
        return suspendCoroutine { continuation ->  Logs.i(tag,"doSyncMsg() do sync group msg.")
            // Held in Ref holders because the callback reads them later, after this block has
            // returned.
            val timestamp = Ref.LongRef().apply {
                element = ConversationReporter.getTimestamp()
            }
            val startTime = Ref.LongRef().apply {
                element = SystemClock.elapsedRealtime()
            }
            TaskRunner.execute(buildSyncMsgTask(), SyncMsgCallback(startTime, timestamp, continuation))

        }

    }

    private fun buildSyncMsgTask(): RequestTask<*,*> {
        val task = RequestTask<RequestSyncGroupTimeline.Builder,ResponseSyncGroupTimeline.Builder>(
            RequestSyncGroupTimeline.newBuilder(),
            ResponseSyncGroupTimeline.newBuilder())
        // Built before the request so the same ranges are both sent and logged.
        val ranges = buildSyncRanges()
        val request = task.setOP(224)
            .setCgiURI(ApiConfig.GROUP_TIMELINE_URI)
            .channeSelect(IM5ChanneType.SHORT_LINK)
            .setTimeout(syncTimeoutMs)
            .setHttpRequest(ApiConfig.getHost(), ApiConfig.GROUP_TIMELINE_URI)
            .request as RequestSyncGroupTimeline.Builder
        request.setHead(Header.getHead())
            .setWatershed(watershed)
            .setStart(seqStart)
            .setCount(count)
            .addAllRanges(ranges)
        Logs.i(tag,"buildSyncMsgTask() do sync group msg. mWatershed=$watershed, mSeqStart=" +
                "$seqStart, mCount=$count, range=${Utils.rangeStr(ranges)}")
        return task
    }

    /**
     * 构造同步范围
     */
    private fun buildSyncRanges(): List<Common.Range> {
        // Without a watershed no ids are collected and mergeSeq2 gets null; a null result from
        // mergeSeq2 becomes an empty list.
        val ids = if (watershed > 0) {
            val service = IM5ServiceProvider.getService(GroupMsgService::class.java)
            service.getMessageIdsFrom(seqStart)
        } else {
            null
        }
        val service = IM5ServiceProvider.getService(MessageCommonService::class.java)
        val ranges = service.mergeSeq2(ids)
        return ranges ?: ArrayList()
    }


    /**
     * Cookies are stored per user id, so switching accounts reads a different cookie.
     */
    fun saveCookie(cookie: String) {
        DbProvider.getDao(CookieStorageKey::class.java).put(UserProfile.getUserId(), cookie)
    }

    /**
     * Needs a logged-in session; the first call creates and starts the timer, later calls only
     * change its delay.
     */
    fun resetTimer(delayedTime: Long) {
        if (!AuthManager.isLogin()) {
            Logs.w(tag,"resetTimer() unLogin, can not start Timer")
            return
        }
        // The lock guards only creation, so two first calls cannot create two timers.
        synchronized(GroupSyncService::class.java) {
            if (syncTimer == null) {
                syncTimer = TimerTask(delayedTime, true, object : TimerExecutor {
                    override fun execute() {
                        consumeSyncTask()
                    }
                })
                syncTimer?.start()
                Logs.d(tag,"resetTimer() timerBomb is null , init now. time=$delayedTime")
                return
            }
        }
        Logs.d(tag,"resetTimer() resetDelayed time=$delayedTime")
        syncTimer?.resetDelayedTime(delayedTime)
    }

    /**
     * After this, the next resetTimer call creates and starts a new timer.
     */
    fun cancelTimer() {
        syncTimer?.cancel()
        syncTimer = null
    }

    /**
     * Runs one timeline sync unless group sync is disabled in the configuration or another sync is
     * still active.
     */
    private fun consumeSyncTask() {
        val im5Configure = AppUtils.configure
        if (!im5Configure.enableGroupSync) {
            Logs.i(tag,"group sync is disable")
            return
        }
        try {
            launch {
                Logs.d(tag,"consumeSyncTask()")
                // While a sync is active the call is skipped, unless lastSyncTime is over 60000 ms
                // old; a sync started 61000 ms ago is treated as stuck and a new one starts.
                if (syncing) {
                    if (checkSyncTimedOut()) {
                        syncing = true
                        lastSyncTime = System.currentTimeMillis()
                        doSyncMsg()
                        syncing = false
                    }
                } else {
                    syncing = true
                    lastSyncTime = System.currentTimeMillis()
                    doSyncMsg()
                    syncing = false
                }
            }
        } catch (e: Exception) {
            Logs.error(tag,e)
        }

    }

    /**
     * Compares wall-clock milliseconds, so a clock change can end or extend the stale window.
     */
    private fun checkSyncTimedOut(): Boolean {
        return System.currentTimeMillis() - lastSyncTime > syncTimeoutMs
    }


    /**
     * Returns the stored cookie for the current user, or an empty string when none is stored.
     */
    fun getCookie(): String {
        return DbProvider.getDao(CookieStorageKey::class.java).get(UserProfile.getUserId()) ?: ""
    }


    /**
     * Runs the same guarded path as a timer firing, so it respects the syncing flag and the enable
     * switch.
     */
    fun postSyncTask() {
        Logs.d(tag,"postSyncTask()")
        consumeSyncTask()
    }

    /**
     * 请求最新的群会话
     */
    fun requestConversations() {
        // Not suspending: the result is handled entirely in ConvsCallback on the task layer's
        // callback.
        Logs.d(tag,"requestConvs() request group conversation")
        val timestamp = ConversationReporter.getTimestamp()
        val startTime = SystemClock.elapsedRealtime()
        TaskRunner.execute(buildConversationsRequest(), ConvsCallback(startTime, timestamp))
    }

    private fun buildConversationsRequest(): RequestTask<*,*> {
        val task = RequestTask<RequestSyncGroupConversations.Builder,ResponseSyncGroupConversations.Builder>(
            RequestSyncGroupConversations.newBuilder(),
            ResponseSyncGroupConversations.newBuilder())
        val request = task.setOP(225)
            .setCgiURI(ApiConfig.GROUP_CONVERSATIONS_URI)
            .channeSelect(IM5ChanneType.SHORT_LINK)
            .setTimeout(syncTimeoutMs)
            .setHttpRequest(ApiConfig.getHost(), ApiConfig.GROUP_CONVERSATIONS_URI)
            .request as RequestSyncGroupConversations.Builder
        request.setHead(Header.getHead())
            .setCookie(getCookie())
        return task
    }

    /**
     * After a reset the next timeline request starts from seq 0 and sends no id-based ranges.
     */
    fun resetSyncState() {
        seqStart = 0
        watershed = 0
    }

    /**
     * Moves the timer's next firing when the server asks for a follow-up sync.
     */
    private fun handleNextTask3(resp: ResponseSyncGroupTimeline.Builder) {
        if (resp.hasNextTask()) {
            val next: Common.NextTask = resp.nextTask
            // A server delay of 0 means 500 ms; any other value is taken as seconds, so 3 becomes
            // 3000 ms.
            val delay =  if (next.delay == 0) 500L else next.delay * 1000L
            Logs.d(tag,"handleNextTask() do next sync task, delay=$delay")
            syncTimer?.setDelayedTimeDisposable(delay)
        }
    }
}
