/*
 * Keeps tasks flowing over one long-lived connection: tasks are queued, serialized and sent when
 * connected and authorized, watched for read-write and overall timeouts, and completed when the
 * link delivers a response, an error or a push. The class extends TaskManager, which supplies
 * taskQueue, timer, buffer, className and triggerSend, and the two collect overrides are its
 * callbacks. Despite their names, collectTimedOut does the sending and collectSendable does the
 * timeout scan. Every completion goes through finishTask, which either spends a retry and leaves
 * the task queued or reports it and adds it to a list the caller removes from the queue. Link
 * status events restart the push timer, and they either resume sending or redo sent tasks.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.services.stn.DynamicTimeout
import com.dorvinia.cylavik.quasafen.util.ITHttpUtils
import com.dorvinia.socket.network.util.RDStatUtils as ITRDStatUtils
import com.dorvinia.cylavik.quasafen2.remote.AbstractTaskWrapper
import com.dorvinia.cylavik.quasafen2.utils.NetUtil
import com.dorvinia.cylavik.quasafen2.utils.removeIf0
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import java.nio.ByteBuffer
import java.util.BitSet
import java.util.Queue
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

/**
 * Serves as the LongLink callback, so the link reports send progress and received data back here.
 * Fields are shared by the send, scan and receive paths.
 */
internal class LongLinkTaskManager(
    private val mDynamicTimeout: DynamicTimeout,
    activeLogic: ActiveLogic,
    private val mLongCallback: TaskCallback,
    netSource: NetSource,
    private val netHook: INetHook,
    context: CoroutineContext
) : TaskManager(netHook, context), LongLink.LongLinkCallback {

    /**
     * The link is built with this manager as its callback, and its status subject is subscribed at
     * once. Every status emission therefore reaches onLonkLinkStatus, starting during
     * construction.
     */
    val longLink = LongLink(netSource, netHook, this, coroutineContext).also {
        it.statusSubject.subscribe(this::onLonkLinkStatus)
    }
    /**
     * collectTimedOut reads isConnected from this monitor before it sends any task.
     */
    val connectMonitor = LongLinkConnectMonitor(longLink, activeLogic, netHook)

    /**
     * Raised by recordFailure only for failures on the current connection. Once it reaches 2,
     * finishTasks disconnects with 10016 and clears it, and it is also cleared by any good
     * response or a connected status.
     */
    private var failCount: Int = 0
    /**
     * Set when a task is sent on a connection id different from the last one seen. The next
     * decoded response posts the first-response event and clears it.
     */
    private var firstRspPending = false


    /**
     * Despite its name, it holds the connection id of the last sent task, compared in
     * collectTimedOut to detect a new connection.
     */
    private var lastStartTime: Long = 0
    /**
     * Stamped by finishTasks. Together with sendDelay it holds back tasks that have already been
     * retried.
     */
    private var lastSendTime: Long = 0
    /**
     * Becomes 3000 ms after finishTasks ends a batch with a result other than 2 while tasks
     * remain. It is zeroed by a success, a redo or an errCode of -12.
     */
    private var sendDelay: Long = 0
    /**
     * Raised by each non-success finishTask and zeroed by a success.
     */
    private var noResponseCount: Long = 0
    /**
     * Throttles the timeout scan to at most once per 1000 ms.
     */
    private var nextTimeoutCheck: Long = 0
    /**
     * One bit per command id that has had an error-free response. It starts sized for 65535 bits.
     */
    private val receivedCmdIds = BitSet(UShort.MAX_VALUE.toInt())
    /**
     * Starts disposed, so the first dispose in onLonkLinkStatus is a no-op.
     */
    private var pushTimer: Disposable = DisposableHelper.DISPOSED

    /**
     * Counts every queued task, whether sent or not.
     */
    val taskCount: Int get() = taskQueue.size

    /**
     * Placed after all property initializers, so runLoop starts only once longLink, connectMonitor
     * and the counters exist.
     */
    init {
        runLoop()
    }

    private fun isTooManyFailures(): Boolean {
        // recordFailure can jump the count to 3 in one call, so a single failure on a command that
        // has answered before is already enough.
        return failCount >= 2
    }

    private fun resetFailCount() {
        failCount = 0
    }


    /**
     * Pausing the timer comes first. The first task whose id matches is dropped without
     * finishTask, so onTaskEnd is never called for it. Returns whether a task was found, and only
     * then tells the link about the id.
     */
    fun stopTask(taskId: Long): Boolean {
        timer.pause()
        val queuedTask = taskQueue.removeIf0 { it.task.taskId.toLong() == taskId }
        queuedTask?.let { longLink.canReconnect(it.task.taskId) }
        return queuedTask != null
    }

    /**
     * Example: startSendTime 10000, readWriteTimeout 5000 and curTime 15000 give a read-write
     * timeout with reason -502. Tasks past their overall timeout are finished at once with
     * processCode -15, which rules out a retry. Read-write timeouts are finished afterwards as a
     * batch with processCode -10, so they count toward failCount.
     */
    override fun collectSendable(
        synList: Queue<QueuedTask>,
        finished: MutableList<QueuedTask>
    ) {
        val curTime = NetUtil.now()
        if (curTime < nextTimeoutCheck) {
            return
        }
        // Example: a scan at 5000 blocks the next one until 6000.
        nextTimeoutCheck = curTime + 1000
        val timeoutTaskIds = mutableListOf<Int>()
        var isTimeout = false
        var reason = 0
        for (queuedTask in synList) {
            // A startSendTime of 0 means the send was never stamped, so that task is skipped.
            if (queuedTask.isSent && 0L < queuedTask.taskTimer.startSendTime && curTime - queuedTask.taskTimer.startSendTime >= queuedTask.taskTimer.readWriteTimeout) {
                NetUtil.logger.info("task read-write timeout, taskId={};cmdId={}, startSendTime={}, readWriteTimeOut={}",
                    queuedTask.task.taskId, queuedTask.task.cmdId, queuedTask.taskTimer.startSendTime, queuedTask.taskTimer.readWriteTimeout
                )
                timeoutTaskIds.add(queuedTask.task.taskId)
                reason = -502
            }
            // The overall timeout runs from startTime, so it also applies to tasks that were never
            // sent.
            if (curTime - queuedTask.startTime >= queuedTask.timeout) {
                NetUtil.logger.info("task timeout, taskId={};cmdId={}, startSendTime={}, curTime={}, timeout={}",
                    queuedTask.task.taskId, queuedTask.task.cmdId, queuedTask.taskTimer.startSendTime, curTime, queuedTask.timeout
                )
                finishTask(finished, queuedTask, 2, -1, -15, longLink.connTimer)
                longLink.missedHeartbeats.incrementAndGet()
                timeoutTaskIds.add(queuedTask.task.taskId)
                isTimeout = true
            }
        }
        // The overall timeouts are removed first. In the batch calls below, only tasks still in
        // synList are found, and only those that were sent count.
        removeFinished(synList, finished)
        if (reason != 0) {
            mDynamicTimeout.CgiTaskStatistic("", -1, 0L)
            finishTasks(synList, 3, reason, -10, true, *timeoutTaskIds.toIntArray())
            mLongCallback.onStatusReport(3, reason, longLink.connTimer.host, longLink.connTimer.port)
        } else if (isTimeout) {
            finishTasks(synList, 3, -1, -1, true, *timeoutTaskIds.toIntArray())
        }

        // The missed-heartbeat count is not cleared here. The link is marked disconnected before
        // it is dropped with 10020 and reconnected.
        if (longLink.missedHeartbeats.get() >= 10) {
            NetUtil.logger.info("mTaskTimeoutCount>10,reset connect")
            longLink.markDisconnected()
            longLink.disconnect(10020)
            longLink.startConnecting()
        }
    }

    /**
     * Queued tasks are discarded without finishTask, so no onTaskEnd is reported for them.
     */
    fun reset2() {
        longLink.onIdle()
        taskQueue.clear()
    }

    /**
     * Each sent task is finished with processCode -1. If it has retries left, it loses one and
     * stays queued (finishTask returns false); otherwise it is reported with -14 and removed.
     * resetForRedo runs in both cases, and sendDelay is cleared so resending is not held back.
     */
    fun redoAllTasks() {
        val finishedTasks = mutableListOf<QueuedTask>()
        for (queuedTask in taskQueue) {
            queuedTask.setLastSeen(0)
            if (queuedTask.isSent) {
                NetUtil.logger.info("task redo, taskId={};cmdId={}", queuedTask.task.taskId, queuedTask.task.cmdId)
                finishTask(finishedTasks, queuedTask, 2, -7, -1, longLink.connTimer)
                queuedTask.resetForRedo()
            }
        }
        taskQueue.removeAll(finishedTasks)
        sendDelay = 0
        triggerSend()
    }

    /**
     * The wrapper is stored in task.userContext, and finishTask clears it again. This method
     * always returns true.
     */
    fun addTask(task: Task): Boolean {
        val queuedTask = QueuedTask(task)
        task.userContext = queuedTask
        taskQueue.add(queuedTask)
        timer.reset()
        triggerSend()
        return true
    }

    /**
     * Sends queued tasks in order. idx counts the tasks already sent ahead of each one and raises
     * its timeout in calcTimeout. A missing connection stops the whole pass with return, so no
     * later task jumps ahead.
     */
    override fun collectTimedOut(
        synList: Queue<QueuedTask>,
        finished: MutableList<QueuedTask>
    ) {
        val curTime = NetUtil.now()
        // Example: with lastSendTime 1000 and sendDelay 3000, retried tasks are held back until
        // 4000.
        val canSend: Boolean = curTime - lastSendTime >= sendDelay
        var authed = 0
        var authStatus = 0
        var authResult: Int = 0
        var idx = 0
        for (queuedTask in synList) {
            queuedTask.setLastCheck(NetUtil.now())
            if (queuedTask.isSent) {
                idx++
                continue
            }
            // a task that has already been retried waits until the send delay has passed
            if (queuedTask.task.retryCount > queuedTask.retriesLeft && !canSend) {
                continue
            }

            if (queuedTask.task.needAuthed) {
                // checkAuthed(false) runs at most once per pass, and only if some task needs
                // authorization.
                if (authed == 0) {
                    val result = netHook.checkAuthed(false)
                    authStatus = result.first
                    authResult = result.second
                    authed = 1
                }
                // Statuses 0 and 3 are only logged, and the task goes on to the result checks.
                if (authStatus == 0 || authStatus == 3) {
                    NetUtil.logger.error(
                        "Should not send auth op before login! taskId={};cmdId={}",
                        queuedTask.task.taskId,
                        queuedTask.task.cmdId
                    )
                }
                // A result of 0 or 1 leaves the task for a later pass. A result of 3 finishes it
                // with processCode -14, so it gets no retry.
                if (authResult == 0 || authResult == 1) {
                    NetUtil.logger.info("Auth pending, taskId={};cmdId={}", queuedTask.task.taskId, queuedTask.task.cmdId)
                    continue
                } else if (authResult == 3) {
                    finishTask(finished, queuedTask, 2, -10, -14, longLink.connTimer)
                    continue
                }
            }
            // A task already bound to a connection is finished with processCode -11, which still
            // allows a retry.
            if (!connectMonitor.isConnected) {
                if (0L != queuedTask.connId) {
                    finishTask(
                        finished, queuedTask, 2, -14, -11,
                        longLink.connTimer
                    )
                }
                NetUtil.logger.info(
                    "connecting, delay. taskId={};cmdId={}",
                    queuedTask.task.taskId,
                    queuedTask.task.cmdId
                )
                return
            }

            // The base class buffer is shared, so it is cleared before each task is serialized.
            buffer.reset()

            queuedTask.taskTimer.setSendStamp(NetUtil.now())
            timer.start(queuedTask.taskTimer.timeoutAt, queuedTask.startTime)

            // A serialization failure finishes the task with processCode -14, with no retry.
            // className must be non-null here or the call throws.
            val ret = requestToBuffer(
                queuedTask.task.taskId, queuedTask.task.cmdId, queuedTask.task.userContext,
                buffer, className!!
            )
            if (ret != 0) {
                finishTask(finished, queuedTask, 4, 0, -14, longLink.connTimer)
                continue
            }
            // A task bound to an older connection is finished with -14 instead of being sent on
            // the new one.
            if (0L != queuedTask.connId && longLink.connTimer.connId != queuedTask.connId) {
                finishTask(finished, queuedTask, 2, -14, -14, longLink.connTimer)
                continue
            }

            val sendBuf = ByteBuffer.wrap(buffer.toByteArray())

            // Example: idx 2, serverProcessCost 0 and a 24576-byte body on a net type other than 2
            // give 12000 + 2000 + 2 × 1500 = 17000 ms.
            queuedTask.taskTimer.setCalcTimeout(
                calcTimeout(queuedTask.task.serverProcessCost.toLong(), sendBuf.remaining().toLong(), idx, mDynamicTimeout.status)
            )

            // A task without a server process cost takes the dynamic timeout status as its send
            // count; any other task takes 1.
            val sendCount = if (queuedTask.task.serverProcessCost <= 0) {
                mDynamicTimeout.status
            } else {
                1
            }
            queuedTask.setSendCount(sendCount)

            queuedTask.taskTimer.setTimeoutAt(
                extendTimeout(queuedTask.taskTimer.firstPkgTimeout)
            )

            queuedTask.taskTimer.setSendSize(sendBuf.remaining())

            // The send result is recorded before isSent is checked. A task that does not count as
            // sent stays queued and unsent, so a later pass reconsiders it.
            queuedTask.setSendResult(
                longLink.send(queuedTask.task, sendBuf)
            )
            queuedTask.setConnId(longLink.connTimer.connId)
            // Example: a task bound to connection 7 after the last send on 6 sets firstRspPending
            // and stores 7.
            if (lastStartTime != queuedTask.connId) {
                firstRspPending = true
                lastStartTime = queuedTask.connId
            }
            if (!queuedTask.isSent) {
                NetUtil.logger.warn(
                    "task add into LongLink readwrite fail taskId={};cmdId={}",
                    queuedTask.task.taskId,
                    queuedTask.task.cmdId
                )
                continue
            }

            NetUtil.logger.info(
                "task add into LongLink readWrite taskId={};cmdId={}, size={}, timeout(firstPkg={}, rw={}, task={}), retry={}, curTime={}, startTaskTime={},",
                queuedTask.task.taskId,
                queuedTask.task.cmdId,
                queuedTask.taskTimer.bufferSize,
                queuedTask.taskTimer.firstPkgTimeout,
                queuedTask.taskTimer.readWriteTimeout,
                queuedTask.timeout,
                queuedTask.retriesLeft,
                curTime,
                queuedTask.startTime
            )

            // A sendOnly task is finished with success right after sending, which also clears
            // sendDelay.
            if (queuedTask.task.sendOnly) {
                finishTask(finished, queuedTask, 0, 0, 0, longLink.connTimer)
            }

            // Each task passes the flow check only once. A refusal ends the pass before idx is
            // raised.
            if (!queuedTask.isFlowChecked) {
                queuedTask.setFlowChecked(true)
                if (!netHook.avalancheCheck(queuedTask.task, buffer.size())) {
                    NetUtil.logger.warn("Flow control break loop")
                    break
                }
            }
            idx++
        }
    }

    /**
     * Only failures on the current connection count. A command that answered before forces the
     * count to 2, and the increment then makes it 3. Otherwise it rises by one, so two failures
     * are needed.
     */
    private fun recordFailure(queuedTask: QueuedTask) {
        if (queuedTask.connId == longLink.connTimer.connId) {
            if (receivedCmdIds[queuedTask.task.cmdId]) {
                failCount = 2
            }
            failCount++
        }
    }

    // Timeout from server cost, payload size and network type, plus a step per position in the send loop.
    @Suppress("SameParameterValue")
    private fun calcTimeout(serverProcessCost: Long, bodySize: Long, retryCtr: Int, retryLevel: Int): Long {
        // Example on net type 2 with a 8192-byte body and no process cost: 15000 + 2000 = 17000,
        // capped at 30000. With retryLevel 2 and no process cost, the fixed 10000 or 7000 is used
        // instead. A positive process cost is added without any cap.
        val netType = netHook.getNetInfo()
        val step = if (2 == netType) 3000L else 1500L

        val timeout = if (retryLevel == 2 && serverProcessCost == 0L) {
            if (2 == netType) 10000L else 7000L
        } else {
            val sizegap = if (2 == netType) 4096L else 12288L
            val base = if (2 == netType) 15000L else 12000L
            val limit = if (2 == netType) 30000L else 22000L
            if (0L < serverProcessCost) {
                serverProcessCost + bodySize * 1000L / sizegap
            } else {
                val timeoutTmp = base + bodySize * 1000L / sizegap
                if (timeoutTmp < limit) {
                    timeoutTmp
                } else {
                    limit
                }
            }
        }
        // The Int counter times the Long step gives a Long result.
        return timeout + retryCtr * step
    }

    /**
     * Returns false when it spends a retry: the task stays queued and is not added to finished.
     * Returns true when the task is finalized and appended to finished for the caller to remove.
     * Example: retriesLeft 1, resultType 2 and processCode -11 give retriesLeft 0 and false; the
     * next failure is forced to -14 and finalized.
     */
    private fun finishTask(
        finished: MutableList<QueuedTask>,
        queuedTask: QueuedTask,
        resultType: Int,
        errCode: Int,
        processCode: Int,
        connTimer: ConnTimer
    ): Boolean {
        var finalProcessCode = processCode
        queuedTask.taskTimer.setConnTimer(connTimer)
        if (resultType == 0) {
            sendDelay = 0
            noResponseCount = 0
        } else {
            noResponseCount++
        }
        val endTime = NetUtil.now()
        // The failure is recorded before the retry decision, so it counts even when the task is
        // retried.
        if (finalProcessCode == -10) {
            recordFailure(queuedTask)
        }
        if (queuedTask.retriesLeft <= 0) {
            finalProcessCode = -14
        }
        // A success, a processCode of -14 or -15, or a task with no retries left always ends the
        // task.
        if (queuedTask.retriesLeft > 0 && resultType != 0 && -14 != finalProcessCode && -15 != finalProcessCode) {
            queuedTask.setRetriesLeft(queuedTask.retriesLeft - 1)
            queuedTask.taskTimer.setResultType(resultType)
            queuedTask.taskTimer.setErrCode(errCode)
            queuedTask.update()
            return false
        }
        queuedTask.setEndTime(endTime)

        // The cost passed here is the time since the task started. The callback's return becomes
        // the send result only for a sent, non-sendOnly success; any other case keeps errCode.
        val sendResult = mLongCallback.onTaskEnd(
            1,
            resultType,
            errCode,
            finalProcessCode,
            queuedTask.task,
            endTime - queuedTask.startTime
        )


        queuedTask.setSendResult(
            if (queuedTask.task.sendOnly || !queuedTask.isSent || resultType != 0) {
                errCode
            } else {
                sendResult
            }
        )
        queuedTask.setResult(resultType)
        queuedTask.taskTimer.setResultType(resultType)
        queuedTask.taskTimer.setErrCode(errCode)
        queuedTask.update()
        // Clears the link to the wrapper that addTask stored.
        queuedTask.task.userContext = null
        timer.finish(queuedTask.recvTime, queuedTask.startTime)
        finished.add(queuedTask)
        return true
    }

    // Adds a size-based allowance for the network type to the first-packet timeout.
    private fun extendTimeout(firstPkgTimeout: Long): Long {
        // Integer division adds 64000 ms on net type 2 and 21333 ms otherwise, since 262144000 /
        // 12288 = 21333.
        return firstPkgTimeout + 256000L * 1024L / if (2 == netHook.getNetInfo()) 4096L else 12288L
    }

    /**
     * A taskId of -16 never matches any task. Otherwise the search is linear and returns the first
     * task with that id.
     */
    private fun findTask(taskId: Int): QueuedTask? {
        if (-16 == taskId) {
            return null
        }
        for (queuedTask in taskQueue) {
            if (queuedTask.task.taskId == taskId) {
                return queuedTask
            }
        }
        return null
    }

    /**
     * Duplicate ids collapse in the set. errType and errCode are passed to finishTask as its
     * errCode and processCode, so the -12 check below concerns the processCode.
     */
    private fun finishTasks(
        taskQueue: Queue<QueuedTask>,
        resultType: Int,
        errType: Int,
        errCode: Int,
        onlySent: Boolean,
        vararg taskIds: Int
    ) {
        val finished = mutableListOf<QueuedTask>()
        val taskIdSet = taskIds.toSet()
        for (task in taskQueue) {
            if ((onlySent && !task.isSent) || !taskIdSet.contains(task.task.taskId)) {
                continue
            }
            finishTask(finished, task, resultType, errType, errCode, longLink.connTimer)
        }
        removeFinished(taskQueue, finished)
        lastSendTime = NetUtil.now()
        // An errCode of -12 comes after this step, so it overrides the 3000 ms delay with 0.
        if (2 != resultType && !taskQueue.isEmpty()) {
            sendDelay = 3000
        }
        if (-12 == errCode) {
            longLink.disconnect(10007)
            sendDelay = 0
        }
        if (isTooManyFailures()) {
            longLink.disconnect(10016)
            resetFailCount()
        }
    }

    /**
     * A non-zero errType finishes only a sent task with that id, using errType as the result type
     * and processCode -1. Any other data marks its command as answered and clears failCount before
     * the task lookup.
     */
    override fun onRecvData(taskId: Int, cmdId: Int, errType: Int, errCode: Int, body: ByteArray) {
        if (errType != 0) {
            NetUtil.logger.info("task error, taskId={};cmdId={}, errorType={}, errorCode={}", taskId, cmdId, errType, errCode)
            finishTasks(taskQueue, errType, errCode, -1, true, taskId)
            return
        }
        receivedCmdIds[cmdId] = true
        resetFailCount()
        val queuedTask = findTask(taskId)
        if (queuedTask != null) {
            queuedTask.taskTimer.setCachedSize(body.size)
            queuedTask.taskTimer.setTotalSize(body.size)
            queuedTask.taskTimer.setLastRecvTime(NetUtil.now())
            queuedTask.setLastSeen(NetUtil.now())
            // Computed before respTime is updated further down.
            val size = queuedTask.taskTimer.respTime - queuedTask.taskTimer.startSendTime
            timer.record(size, 0, queuedTask.taskTimer.sizeAtStart, body.size)
            val encodeResult = netHook.buf2Resp(
                queuedTask.task.taskId, queuedTask.task.cmdId, queuedTask.task.userContext, body, className!!
            )
            NetUtil.logger.info(
                "EVENT_NET  encodeResult is {},taskId={},cmdId={}",
                encodeResult,
                taskId,
                cmdId
            )
            queuedTask.taskTimer.setRespTime(NetUtil.now())
            timer.update(
                queuedTask.taskTimer.sendStamp,
                queuedTask.taskTimer.timeoutAt
            )
            if (firstRspPending) {
                firstRspPending = false
                // The app DNS status is posted at most once, because mReportTCP is set afterwards.
                if (ITHttpUtils.mTCPAppdnsFailure && !ITHttpUtils.mReportTCP) {

                    ITRDStatUtils.postEventAppdnsStatus(
                        longLink.buildTransactionReport(), 0, 1, ITHttpUtils.mTCPAppdnsTime, ITRDStatUtils.httpDNSFirst
                    )
                    ITHttpUtils.mReportTCP = true
                }
                ITRDStatUtils.postEventFirstRsp(
                    longLink.buildTransactionReport(), queuedTask.taskTimer.startSendTime, size.toInt()
                )
            }
            val finishedTasks = mutableListOf<QueuedTask>()
            if (0 != encodeResult) {
                // Codes 252 and 251 trigger a fresh auth check. They then end every queued task,
                // sent or not, with processCode -14, so none of them is retried.
                if (252 == encodeResult || 251 == encodeResult) {
                    NetUtil.logger.info(
                        "EVENT_NET  occur kTaskFailHandleSessionInvalid,kTaskFailHandleSessionTimeout"
                    )
                    netHook.checkAuthed(true)
                    val taskIds = taskQueue.map { it.task.taskId }.toIntArray()
                    finishTasks(taskQueue, 4, encodeResult, -14, false, *taskIds)
                } else {
                    NetUtil.logger.info(
                        "EVENT_NET  task buf2Resp error TaskDecode. taskId={};cmdId={}, encodeResult={}",
                        queuedTask.task.taskId,
                        queuedTask.task.cmdId,
                        encodeResult
                    )
                    finishTask(
                        finishedTasks,
                        queuedTask,
                        4,
                        encodeResult,
                        -14,
                        longLink.connTimer
                    )
                }
            } else {
                NetUtil.logger.info(
                    "EVENT_NET  task buf2Resp ok. taskId={};cmdId={}",
                    queuedTask.task.taskId,
                    queuedTask.task.cmdId
                )
                mDynamicTimeout.CgiTaskStatistic(
                    queuedTask.task.cgi,
                    queuedTask.taskTimer.bufferSize + body.size,
                    NetUtil.now() - queuedTask.taskTimer.startSendTime
                )
                finishTask(finishedTasks, queuedTask, 0, 0, encodeResult, longLink.connTimer)
                mLongCallback.onStatusReport(0, 0, "", 0)
            }
            removeFinished(taskQueue, finishedTasks)
        } else if (netHook.longlink_ispush(taskId, cmdId, body)) {
            NetUtil.logger.info("task push taskId={};cmdId={}, length={}", taskId, cmdId, body.size)
            ITRDStatUtils.postPushEvent(taskId, cmdId, body.size)
            netHook.onPush(taskId, cmdId, body)
        } else {
            NetUtil.logger.info("task no found taskId={};cmdId={}, errType={}, errCode={}", taskId, cmdId, errType, errCode)
        }
    }

    /**
     * firstSendTime is set only on the first send, while the start stamp and send time are
     * refreshed on each send. timeoutAt is overwritten with the task's recorded buffer size.
     */
    override fun onSendStart(taskId: Int) {
        val queuedTask = findTask(taskId)
        queuedTask?.let {
            if (queuedTask.taskTimer.firstSendTime == 0L) {
                queuedTask.taskTimer.setFirstSendTime(NetUtil.now())
            }
            queuedTask.taskTimer.setSendStartStamp(NetUtil.now())
            queuedTask.setSendTime(NetUtil.now())

            val timeout: Long = queuedTask.taskTimer.bufferSize.toLong()
            queuedTask.taskTimer.setTimeoutAt(timeout)
            NetUtil.logger.debug(
                "taskId={};cmdId={}, startSendTime={}",
                queuedTask.task.taskId,
                queuedTask.task.cmdId,
                queuedTask.taskTimer.startSendTime
            )
        }
    }

    override fun onSendDone(taskId: Int) {
        val queuedTask = findTask(taskId)
        queuedTask?.let {
            queuedTask.setSendEndTime(NetUtil.now())
            NetUtil.logger.info(
                "profile.sendEndTime={}",
                queuedTask.sendEndTime
            )
        }
    }

    /**
     * Records receive progress for a known task. It always returns 0, whether or not the task is
     * found.
     */
    override fun onRecvRecord(
        taskId: Int,
        cmdId: Int,
        cachedSize: Int,
        totalSize: Int,
        timestamp: Long
    ): Int {
        val queuedTask = findTask(taskId)
        if (queuedTask != null) {
            queuedTask.setRecvTime(NetUtil.now())
            queuedTask.taskTimer.setCachedSize(cachedSize)
            queuedTask.taskTimer.setTotalSize(totalSize)
            queuedTask.taskTimer.setLastRecvTime(NetUtil.now())
            NetUtil.logger.debug(
                "taskId={};cmdId={}, cachedSize={}, totalSize={}",
                taskId, cmdId, cachedSize, totalSize
            )
        } else {
            NetUtil.logger.info(
                "not found taskId={};cmdId={} cachedSize={}, totalSize={}",
                taskId,
                cmdId,
                cachedSize,
                totalSize
            )
        }
        return 0
    }

    /**
     * The previous push timer is disposed on every status, so at most one runs. Status 2 clears
     * failures, resumes sending and posts a push with command 128 every 300000 ms, the first only
     * after a full period. Status 3 redoes sent tasks, and any other status only stops the timer.
     */
    private fun onLonkLinkStatus(code: Pair<Int, String>) {
        val status = code.first
        pushTimer.dispose()
        if (2 == status) {
            resetFailCount()
            triggerSend()
            pushTimer = Observable.interval(300000, TimeUnit.MILLISECONDS)
                .subscribe {
                    netHook.onPush(
                        0,
                        128,
                        AbstractTaskWrapper.EMPTY_BUF
                    )
                }
        } else if (3 == status) {
            redoAllTasks()
        }
    }

    /**
     * Only onStatusReport and onTaskEnd are called here. onTaskEnd's return value becomes the send
     * result of a successful task.
     */
    interface TaskCallback {
        fun onTaskAdded(task: Task)
        fun onStatusReport(type: Int, errCode: Int, host: String, port: Int)
        fun onTaskEnd(latecy: Int, resultType: Int, errType: Int, errCode: Int, task: Task, cost: Long): Int
        fun onTaskDone(id: Int, resultType: Int, errType: Int, errCode: Int, task: Task, cost: Long): Int
    }
}
