/*
 * Schedules queued network tasks. Tasks wait in a bounded priority queue of 64 entries, ordered by
 * lower priority number first and older createTime on ties. Once runLoop has started, its
 * coroutine wakes on a triggerSend signal, or after one idle second, and runs scanTasks. That
 * drops the tasks a subclass reports as sendable, then those it reports as timed out.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.socket.network.task.BoundedPriorityBlockingQueue
import com.dorvinia.cylavik.quasafen2.utils.NetUtil
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.Comparator
import java.util.Queue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlin.coroutines.CoroutineContext

/**
 * 任务管理器，调度任务执行
 *
 */
abstract class TaskManager(val mNetHook: INetHook, context: CoroutineContext) :
    CoroutineScope {
    /**
     * SupervisorJob keeps one failed launched coroutine from cancelling the others in this scope.
     */
    private val scopeContext = context + SupervisorJob()

    protected open val className = this::class.simpleName


    protected val timer = TaskTimer(this::class.simpleName.toString())


    protected val buffer = ByteArrayOutputStream(1024 * 1024)

    /**
     * Rendezvous channel, so send suspends until the loop receives; triggerSend launches a
     * coroutine so that its caller does not wait.
     */
    protected val channel = Channel<Int>()
    protected val taskQueue = BoundedPriorityBlockingQueue(
        64,
        PriorityComparator
    )

    override val coroutineContext: CoroutineContext
        get() = scopeContext
    protected fun runLoop() {
        launch {
            while (true) {
                select<Unit> {
                    channel.onReceive {
                        scanTasks(taskQueue)
                    }
                    // Scans every second even without a trigger, so timed-out tasks are still
                    // collected.
                    onTimeout(1000L) {
                        scanTasks(taskQueue)
                    }
                }
            }
        }
    }


    protected fun triggerSend(){
        launch {
            channel.send(0)
        }
    }

    /**
     * Linear scan over the queue, widening each Int taskId to Long for the comparison.
     */
    fun hasTask(taskId: Long): Boolean {
        for (mQueueElement in taskQueue) {
            if (taskId == mQueueElement.task.taskId.toLong()){
                return true
            }
        }
        return false
    }

    private object PriorityComparator : Comparator<QueuedTask> {
        override fun compare(p0: QueuedTask, p1: QueuedTask): Int {
            // Priorities 1 and 3 give -2, so p0 goes first. With equal priority the createTime
            // difference is truncated to Int.
            val priorityDiff = p0.task.priority - p1.task.priority
            return if (priorityDiff == 0) {
                (p0.createTime - p1.createTime).toInt()
            } else {
                priorityDiff
            }
        }

    }

    private fun scanTasks(queue: Queue<QueuedTask>) {
        if (queue.isEmpty()) {
            return
        }
        NetUtil.logger.info(className + ": It's time to scan Tasks!")
        timer.delay(1000L)

        val sendList = mutableListOf<QueuedTask>()
        collectSendable(queue, sendList)
        removeFinished(queue, sendList)

        // The reused list must be emptied so that the second pass removes only timed-out tasks.
        sendList.clear()
        collectTimedOut(queue, sendList)
        removeFinished(queue, sendList)
    }

    protected abstract fun collectSendable(queue: Queue<QueuedTask>, sendList: MutableList<QueuedTask>)

    protected abstract fun collectTimedOut(queue: Queue<QueuedTask>, timeoutList: MutableList<QueuedTask>)
    /**
     * 从队列中移除已完成的任务
     */
    fun removeFinished(
        sendList: Queue<QueuedTask>,
        finished: List<QueuedTask>
    ) {
        for (queuedTask in finished) {
            NetUtil.logger.info(
                "$className remove finished ,taskId={}, cmdId={}",
                queuedTask.task.taskId,
                queuedTask.task.cmdId
            )
        }
        // Removes queued entries that are equal to any entry in finished.
        sendList.removeAll(finished)
    }

    fun requestToBuffer(channelSelect:Int, cmdId:Int, body: Any?, baos: OutputStream, tag: String):Int {
        // Hands serialisation to mNetHook and returns its result unchanged.
        return mNetHook.req2Buf(channelSelect, cmdId, body, baos, tag)
    }


}
