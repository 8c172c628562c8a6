/*
 * Base for a network task manager: tasks sit in a bounded priority queue, and a coroutine loop
 * scans that queue whenever triggerSend pushes a value through a channel, or after SCAN_INTERVAL
 * passes without one. Each scan hands the queue to two subclass hooks, timeouts first and then
 * task starts. Each hook collects finished profiles into a shared list, and those profiles are
 * removed from the queue after the hook returns. Request encoding is delegated to the INetHook,
 * and periodic scanning only runs once a subclass calls runLoop.
 */
package com.dorvinia.socket.network.task

import androidx.annotation.Keep

import com.dorvinia.socket.network.util.NetUtil

import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.Comparator
import java.util.Queue

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select

@Keep
abstract class TaskManager(val mNetHook: INetHook, context: CoroutineContext) : CoroutineScope {


    /**
     * SupervisorJob keeps a failing child coroutine from cancelling the scan loop or other
     * launched work.
     */
    override val coroutineContext: CoroutineContext = context + SupervisorJob()

    protected open val TAG: String? = this::class.simpleName

    protected val mTaskStat: TaskStat = TaskStat(this::class.simpleName.toString())

    protected val mCodecBuf = ByteArrayOutputStream(1024 * 1024)

    fun hasTask(taskId: Int): Boolean {
        // Linear search over the whole queue, matching on taskId only.
        return this.mTaskList.find { taskId == it.task.taskId } != null
    }

    open fun connectStatus() = 0

    open fun ready() = false

    open fun setReady(ready: Boolean) {}

    open fun subscribe(status: Any) {}

    abstract fun startTask(task: Task): Boolean

    abstract fun stopTask(taskId: Int): Boolean

    abstract fun clearTasks()

    abstract fun redoTasks()

    open fun makeSureConnected() {
        NetUtil.info(NetUtil.logger, "${NetUtil.EVENTNET_TAG} long link start conn")
    }

    open fun NetworkChange(connected: Boolean) {
    }

    open fun resetConnect() {}

    open fun disconnect(reaseon: Int) {}

    abstract fun retryTasks(errType: Int, errCode: Int, failHandle: Int, srcTaskId: Int)

    /**
     * The comparator puts a smaller priority value first, so priorities 1 and 3 give -2. Equal
     * priorities fall back to seqNum, so 5 against 7 also gives -2 and the earlier sequence number
     * wins.
     */
    protected val mTaskList = BoundedPriorityBlockingQueue<TaskProfile>(
        64,
        Comparator<TaskProfile> { o1, o2 ->
            var c = o1.task.priority - o2.task.priority
            if (c == 0) {
                c = (o1.seqNum - o2.seqNum).toInt()
            }
            c
        })

    /**
     * Shared by both scan phases, which fill it through the hooks and then drain it from the
     * queue.
     */
    protected val finished = mutableListOf<TaskProfile>()

    /**
     * A channel built with no capacity is a rendezvous channel, so a send suspends until runLoop
     * receives it.
     */
    protected val mTriggerChannel = Channel<Int>()

    open fun getLongLinkConnectMonitor(): Any {
        return ByteArray(1)
    }

    open fun taskCount() = 0

    abstract fun runOnStartTask(synList: Queue<TaskProfile>, finished: MutableList<TaskProfile>)

    abstract fun runOnTimeout(synList: Queue<TaskProfile>, finished: MutableList<TaskProfile>)

     fun scan(synList: Queue<TaskProfile>) {

        // An empty queue skips both the log line and the statistics range.
        if(synList.isEmpty()){
            return
        }

        NetUtil.info(NetUtil.logger, "$TAG: It's time to scan Tasks!")
        mTaskStat.onNewRange(SCAN_INTERVAL)

        runOnTimeout(synList, finished)
        removeFinish(synList, finished)

        // Cleared so that profiles already removed after the timeout phase are not handed to
        // runOnStartTask.
        finished.clear()

        runOnStartTask(synList, finished)
        removeFinish(synList, finished)
    }

    fun removeFinish(sendList: Queue<TaskProfile>, finished: List<TaskProfile>) {
        for (profile in finished) {
            NetUtil.info(NetUtil.logger, "$TAG remove finished ,taskId=${profile.task.taskId}, cmdId=${profile.task.cmdId}")
        }

        sendList.removeAll(finished)
    }

    fun req2Buf(taskId: Int, cmdId: Int, userContext: Any?, baos: OutputStream, tag: String): Int {
        return mNetHook.req2Buf(taskId, cmdId, userContext, baos, tag)
    }


    // Scans the task list whenever triggered, or after SCAN_INTERVAL without a trigger.
    protected fun runLoop() {
        launch {
            while (true) {
                // The timeout restarts on every iteration, so a scan follows at most SCAN_INTERVAL
                // after the previous one.
                select<Unit> {
                    mTriggerChannel.onReceive {
                        NetUtil.info(NetUtil.logger, "runLoop() mTriggerChannel onReceive, scan now.")
                        scan(mTaskList)
                    }
                    onTimeout(SCAN_INTERVAL) {
                        NetUtil.info(NetUtil.logger, "runLoop() 1s timeout, scan now.")
                        scan(mTaskList)
                    }
                }
            }
        }
    }

    protected fun triggerSend() {
        // Launched so the caller does not suspend while the rendezvous send waits for the loop.
        launch {
            mTriggerChannel.send(0)
        }
    }

    companion object {
        const val TIME_OUT_TASK_LIMIT = 2
        const val SCAN_INTERVAL = 1_000L
    }
}
