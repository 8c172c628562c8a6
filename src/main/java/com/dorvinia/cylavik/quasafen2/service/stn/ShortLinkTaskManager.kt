/*
 * Sends queued request tasks as HTTP posts, one coroutine per task, and resubmits a task to
 * NetCore with channelSelect 2 when every host and IP has failed. addTask and stopTask change
 * taskQueue. The overrides collectTimedOut and collectSendable work on a queue passed in as
 * synList: the first encodes each idle entry and launches httpSendRecv, and the second ends
 * entries whose overall timeout has passed. A response goes through onResponse, which decodes it
 * with netHook.buf2Resp. finishTask then reports the result to mLinkCallback, updates the timer
 * and stats, and adds the entry to finished for removeFinished.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.model.QuasaFenAllConf
import com.dorvinia.cylavik.quasafen.util.ITRDStatUtils
import com.dorvinia.cylavik.quasafen2.service.stn.exception.ShortLinkOtherException
import com.dorvinia.cylavik.quasafen2.service.stn.exception.ShortLinkRequestException
import com.dorvinia.cylavik.quasafen2.service.stn.exception.ShortLinkResponseException
import com.dorvinia.cylavik.quasafen2.service.stn.exception.ShortLinkTimeoutException
import com.dorvinia.cylavik.quasafen2.utils.NetContext
import com.dorvinia.cylavik.quasafen2.utils.NetUtil
import com.dorvinia.cylavik.quasafen2.utils.removeIf0
import com.dorvinia.cylavik.sdk.platformtools.UniqId
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.Queue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch

/**
 * Takes the callback that receives final results, the source of the HTTP hosts and IPs tried in
 * order, and the hook that encodes, decodes and flow-checks tasks.
 */
class ShortLinkTaskManager(
    private val mLinkCallback: LongLinkTaskManager.TaskCallback,
    val netSource: NetSource,
    netHook: INetHook,
    context: CoroutineContext
) : TaskManager(netHook, context) {

    private val tag = "lzhttp"
    /**
     * Earliest time collectSendable will scan again. A value of 0 lets the first call scan at
     * once, and each scan then moves it 1000 ms ahead.
     */
    private var nextCheckTime = 0L

    /**
     * Starts true, so the first stats event that reads it through getAndSet(false) is flagged true
     * and every later one is flagged false. That first event can come from a timeout or from a
     * successful response.
     */
    private val timeoutReported = AtomicBoolean(true)

    override val className: String
        get() = tag

    init {
        // Starts the inherited runLoop as soon as the manager is constructed.
        runLoop()
    }

    /**
     * Method addTask.
     *
     *
     * Add task.
     *
     * @param task the task to send.
     * @return boolean.
     */
    fun addTask(task: Task): Boolean {
        val queuedTask = QueuedTask(task)
        // While this stays 0, finishTask never takes its retry branch for the entry and always
        // passes -14 as the error code.
        queuedTask.retryCount = 0
        // The task points back at its queue entry, and finishTask clears this link when the task
        // ends.
        task.userContext = queuedTask
        taskQueue.add(queuedTask)
        timer.start()
        triggerSend()
        // Always returns true.
        return true
    }

    fun stopTask(taskId: Long): Boolean {
        // The timer is stopped before the lookup, so it stops even when no task matches.
        timer.stop()
        // Only an entry whose taskId matches is removed, and its running HTTP coroutine, if there
        // is one, is cancelled.
        val queuedTask = removeIf0(taskQueue) { it.task.taskId.toLong() == taskId }
        queuedTask?.job?.cancel()
        return queuedTask != null
    }

    /**
     * Despite its name this sends nothing; it ends tasks that have run past their overall timeout.
     * It scans at most once every 1000 ms. For example, after a scan at 5000, a call at 5300
     * returns at once and the next scan runs at 6000 or later.
     */
    override fun collectSendable(synList: Queue<QueuedTask>, finished: MutableList<QueuedTask>) {

        val curTime = NetUtil.now()
        if (curTime < nextCheckTime) {
            return
        }

        nextCheckTime = curTime + 1000

        // A read-write timeout on a task that is still in flight is only logged, and the task
        // keeps running.
        synList.forEach { profile ->
            if (profile.job != null && 0L < profile.stats.startSendTime && curTime - profile.stats.startSendTime >= profile.stats.readWriteTimeout) {
                NetUtil.logger.info("$className task read-write timeout, taskId={};cmdId={}, startSendTime={}, readWriteTimeOut={}", profile.task.taskId, profile.task.cmdId, profile.stats.startSendTime, profile.stats.readWriteTimeout)
            }

            // The overall timeout is measured from startTime, not from stats.startSendTime.
            if (curTime - profile.startTime >= profile.timeout) {
                NetUtil.logger.info("$className task timeout, taskId={};cmdId={}, startSendTime={}, curTime={}, timeout={}", profile.task.taskId, profile.task.cmdId, profile.stats.startSendTime, curTime, profile.timeout)
                ITRDStatUtils.postEventHttpRespState(profile.task?.transactionId
                        ?: -1L, profile.task.cmdId, 4, 4,
                        curTime - profile.startTime, "timeout", profile.task.currentHost
                        ?: "", profile.task.retryTimes, timeoutReported.getAndSet(false))
                // eCode -15 stops finishTask from retrying, so the entry is ended and added to
                // finished. Because errType is 2, its result becomes the errCode -1.
                finishTask(finished, profile, 2, -1, -15)
            }
        }

        // Passes the entries ended in this pass to removeFinished together with synList.
        removeFinished(synList, finished)

    }


    fun clearTasks() {
        taskQueue.clear()
    }

    fun restart() {
        triggerSend()
    }

    /**
     * Despite its name this is the sending pass. Each entry with no running job is encoded into
     * the shared mCodecBuf and posted in its own coroutine.
     */
    override fun collectTimedOut(synList: Queue<QueuedTask>, finished: MutableList<QueuedTask>) {
        synList.forEach { profile ->
            if (profile.job != null) return@forEach


            // The codec buffer is shared by all entries, so it is reset before each encode. Its
            // size is read again later by avalancheCheck.
            mCodecBuf.reset()
            profile.stats.dispatchTime = NetUtil.now()
            timer.onSend(profile.stats.dispatchTime, profile.startTime)

            // Encodes with the task's userContext, which addTask set to this entry.
            var errorEncode = requestToBuffer(profile.task.taskId, profile.task.cmdId, profile.task.userContext, mCodecBuf, className)
            if (errorEncode != 0) {
                // An encode failure uses eCode -14, which finishTask never retries.
                finishTask(finished, profile, 4, -1, -14)
                return@forEach
            }

            val reqBuf = mCodecBuf.toByteArray()

            // Only launches the request; this call returns before the HTTP exchange ends.
            httpSendRecv(reqBuf, profile, synList)

            // The flow check runs once per entry, because flowControlled stays set for later
            // passes.
            if (profile.flowControlled) return@forEach

            profile.flowControlled = true
            if (!netHook.avalancheCheck(profile.task, mCodecBuf.size())) {
                NetUtil.logger.warn("$className Flow control break shortlink loop")
                // Because forEach is inline, this return leaves collectTimedOut itself, not just
                // the lambda. The remaining entries wait for a later pass.
                return
            }
        }
    }

    private fun httpSendRecv(reqBuf: ByteArray, profile: QueuedTask,
                             synList: Queue<QueuedTask>) {
        val finished = ArrayList<QueuedTask>()
        val job = launch {
            val currentTask = profile.task

            // Host names come first and IP entries follow them. A null httpIps leaves only the
            // hosts. If both are empty, the loop is skipped and the task goes straight to the
            // fallback.
            val netStrategy = ArrayList<Any>().apply {
                addAll(netSource.httpHosts)
                netSource.httpIps?.let {
                    addAll(it)
                }
            }

            // One transaction id covers every attempt of this send, so all of its stats events
            // share it.
            val transactionId = UniqId.getUniqId()

            fun reportError(host: String, retryTimes: Int, e: Exception) {
                val endTime = NetUtil.now()
                ITRDStatUtils.postEventHttpRespState(transactionId, profile.task.cmdId, 4, 4, endTime - profile.stats.startSendTime, e.message, host, retryTimes + 1, false)
            }

            // try every http host, then every ip, until one of them answers
            netStrategy.forEachIndexed { index, it ->
                val (host, ip) = if (it is String) it to null else (it as QuasaFenAllConf.ShortLinkIp).run {
                    // For an IP entry, the URL is built from its ip and the Host header from its
                    // host. For a plain string, the header map stays empty.
                    ip to this
                }
                try {
                    currentTask.currentHost = host
                    // retryTimes counts from 1, so the third candidate (index 2) records 3.
                    currentTask.retryTimes = index + 1
                    profile.stats.startSendTime = NetUtil.now()
                    profile.stats.reqSize = reqBuf.size

                    val headers = mutableMapOf<String, String>().apply {
                        ip?.let {
                            put("Host", it.host)
                        }
                    }

                    // The first candidate that answers returns from the whole coroutine, and later
                    // candidates are not tried. A null body fails the !! below and falls into the
                    // generic Exception branch, which moves on to the next candidate.
                    val respBuf = NetContext.postForByteArray(host + currentTask.cgi, reqBuf, headers)
                    // The recorded request buffer size is the body size plus 50, so 1000 becomes
                    // 1050.
                    profile.stats.reqBufferSize = profile.stats.reqSize + 50

                    onResponse(transactionId, host, index, profile, respBuf!!, finished)
                    return@launch
                } catch (e: ShortLinkTimeoutException) {
                    // A timeout is only reported, and the loop goes on to the next candidate.
                    // reportError adds 1 to the index it is given.
                    reportError(host, index, e)
                } catch (e: ShortLinkRequestException) {
                    profile.stats.reqBufferSize = profile.stats.reqSize + 50
                    val now = NetUtil.now()
                    profile.stats.recvTime = now

                    // A request error ends the task here with errType 1, and no other candidate is
                    // tried.
                    netHook.onTaskEndShort(profile.task.taskId, profile.task.cmdId, profile, 1, e.code)
                    ITRDStatUtils.postEventHttpRespState(transactionId, profile.task.cmdId, 1, e.code, now - profile.stats.startSendTime, e.message, host, index + 1, false)
                    finished.add(profile)
                    return@launch
                } catch (e: ShortLinkResponseException) {
                    // A response error is recorded with its code. Unlike a request error, the loop
                    // then tries the next candidate.
                    profile.stats.reqBufferSize = profile.stats.reqSize + 50
                    val now = NetUtil.now()
                    profile.stats.recvTime = now
                    ITRDStatUtils.postEventHttpRespState(transactionId, profile.task.cmdId, 1, e.code, now - profile.stats.startSendTime, e.message, host, index + 1, false)
                } catch (e: CancellationException) {
                    NetUtil.logger.warn(className, e)
                    val now = NetUtil.now()
                    profile.stats.recvTime = now
                    // Cancellation reports errType 5 and stops without the fallback to NetCore.
                    netHook.onTaskEndShort(profile.task.taskId, profile.task.cmdId, profile, 5, -1)
                    ITRDStatUtils.postEventHttpRespState(transactionId, profile.task.cmdId, 5, -1, now - profile.stats.startSendTime, e.message, host, index + 1, false)
                    return@launch
                } catch (e: ShortLinkOtherException) {
                    // Any other failure is reported as type 3 with code -1, and the loop moves on
                    // to the next candidate.
                    NetUtil.logger.warn(className, e)
                    val now = NetUtil.now()
                    profile.stats.recvTime = now
                    ITRDStatUtils.postEventHttpRespState(transactionId, profile.task.cmdId, 3, -1, now - profile.stats.startSendTime, e.message, host, index + 1, false)
                } catch (e: Exception) {
                    NetUtil.logger.warn(className, e)
                    val now = NetUtil.now()
                    profile.stats.recvTime = now
                    ITRDStatUtils.postEventHttpRespState(transactionId, profile.task.cmdId, 3, -1, now - profile.stats.startSendTime, e.message, host, index + 1, false)
                }
            }

            // Reached only when no candidate succeeded or ended the task. The entry is removed
            // from synList and handed to NetCore with channelSelect 2.
            NetUtil.logger.info("$className task op ${profile.task.cmdId} to long link")
            finished.add(profile)
            removeFinished(synList, finished)
            profile.task.channelSelect = 2
            NetCore.onTaskAdded(profile.task)
        }

        // Storing the job marks the entry as in flight. collectTimedOut then skips it, and
        // collectSendable checks its read-write timeout.
        profile.job = job

        // Clearing job on completion lets collectTimedOut send the entry again if it is still
        // queued.
        job.invokeOnCompletion {
            profile.job = null
        }
    }

    /**
     * Returns false when the entry is kept for a retry, and true when it was ended and added to
     * finished.
     */
    private fun finishTask(finished: MutableList<QueuedTask>, task: QueuedTask,
                           errType: Int, errCode: Int, eCode: Int): Boolean {
        var errorCode = eCode
        val now = NetUtil.now()
        // With no retries left, the code passed to onTaskDone becomes -14 whatever eCode was.
        if (task.retryCount <= 0) {
            errorCode = -14
        }

        // retry
        if (task.retryCount > 0 && errType != 0
                && -14 != eCode
                && -15 != eCode) {
            // A retry needs a count above 0, a failure (errType not 0) and an eCode other than -14
            // or -15. In that case the entry is not added to finished.
            task.retryCount -= 1
            task.stats.errType = errType
            task.stats.errCode = errCode
            task.reportStats()
            return false
        }

        task.endTime = now
        val success = mLinkCallback.onTaskDone(2, errType,
                errCode, errorCode, task.task, now - task.startTime)
        // The callback's return value is stored only for a task that is not send-only, has a job
        // and has no error. Otherwise errCode is stored, for example -1 after a timeout.
        task.result = if (task.task.sendOnly || task.job == null || errType != 0) {
            errCode
        } else {
            success
        }

        task.errCode = errType
        task.stats.errType = errType
        task.stats.errCode = errCode
        task.reportStats()

        // Removes the link addTask made, so the ended task no longer points at its queue entry.
        task.task.userContext = null
        timer.onEnd(task.key, task.startTime)
        finished.add(task)
        return true
    }


    /**
     * Method onResponse.
     *
     *
     * Parse the http response of a short link task.
     *
     * @param body the response body.
     */
    fun onResponse(transactionId: Long, host: String, retryTimes: Int,
                   profile: QueuedTask, body: ByteArray,
                   finished: MutableList<QueuedTask>) {
        val cmdId = profile.task.cmdId
        // The buffer size is the body size plus 50, the same rule as for requests.
        profile.stats.bufferSize = body.size + 50
        profile.stats.respSize = body.size
        profile.stats.recvTime = NetUtil.now()
        // The round trip of this attempt, from its send to the receipt of the body; the timer and
        // the stats event both use it.
        val time = profile.stats.recvTime - profile.stats.startSendTime

        timer.onRecv(time, 0, profile.stats.bufferSize, profile.stats.respSize)
        val decodeResult = netHook.buf2Resp(profile.task.taskId, profile.task.cmdId, profile.task.userContext, body, className)
        profile.stats.decodeTime = NetUtil.now()
        timer.onDecode(profile.stats.decodeTime, profile.stats.dispatchTime)
        // Any non-zero decode result ends the task through onTaskEndShort with errType 2, and
        // finishTask is not called on this path.
        if (decodeResult != 0) {
            // these decode results make the hook check the auth again
            if (decodeResult == 251 || decodeResult == 252) {
                netHook.checkAuthed(true)
                // The hook receives code 251 for both 251 and 252, while the stats event keeps the
                // real decode result.
                netHook.onTaskEndShort(profile.task.taskId, profile.task.cmdId, profile, 2, 251)
                ITRDStatUtils.postEventHttpRespState(transactionId, cmdId, 2, decodeResult, time, "", host, retryTimes + 1, false)
                finished.add(profile)
                return
            }

            NetUtil.logger.info("$className task buf2Resp error TaskDecode. taskId={};cmdId={}, encodeResult={}", profile.task.taskId, profile.task.cmdId, decodeResult)
            netHook.onTaskEndShort(profile.task.taskId, profile.task.cmdId, profile, 2, 251)
            ITRDStatUtils.postEventHttpRespState(transactionId, cmdId, 2, decodeResult, time, "", host, retryTimes + 1, false)
            finished.add(profile)
            return
        }

        NetUtil.logger.info("$className task buf2Resp ok. taskId={};cmdId={}", profile.task.taskId, profile.task.cmdId)
        // errType 0 skips the retry branch, so the task always ends here.
        finishTask(finished, profile, 0, 0, decodeResult)
        mLinkCallback.onTaskEnd(0, 0, "", 0)
        // Reported with status 0 and code 200. The timeout flag is true only if no earlier event
        // has already taken it.
        ITRDStatUtils.postEventHttpRespState(transactionId, cmdId, 0, 200, time, "", host, retryTimes + 1, timeoutReported.getAndSet(false))
    }
}
