/*
 * Routes network tasks to a long-link manager, a short-link manager, or a zombie manager that
 * holds failed tasks for a later retry. startTask validates each task and rejects some early
 * through the hook. While networking is disabled it caches the task in a bounded queue; otherwise
 * startTaskImpl chooses a channel from the channelSelect bits. The result callbacks decide whether
 * a failed task is parked with the zombie manager or reported to the hook. init must run first,
 * because the hook, the zombie manager and the dynamic timeout are lateinit. The two task-manager
 * fields are assigned from outside this object.
 */
package com.dorvinia.cylavik.quasafen.dispense

import android.os.Looper

import com.dorvinia.cylavik.quasafen.services.stn.ActiveLogic
import com.dorvinia.cylavik.quasafen.services.stn.Callback
import com.dorvinia.cylavik.quasafen.services.stn.DynamicTimeout
import com.dorvinia.cylavik.quasafen.services.stn.NetCoreCallback
import com.dorvinia.cylavik.quasafen.services.stn.NetSource
import com.dorvinia.cylavik.quasafen.services.stn.ZombieTaskManager
import com.dorvinia.socket.network.task.INetHook
import com.dorvinia.socket.network.task.Task
import com.dorvinia.socket.network.task.TaskManager
import com.dorvinia.socket.network.util.NetUtil
import com.dorvinia.socket.network.util.hexToDec

import java.util.Queue
import java.util.concurrent.ArrayBlockingQueue

import kotlin.Pair

object NetCore : Callback, NetCoreCallback {
    const val kFastSendUseLonglinkTaskCntLimit = 0


    private lateinit var source: NetSource

    var mLongLinkTaskManager: TaskManager? = null
    var mShortLinkTaskManager: TaskManager? = null
    private lateinit var mZombieTaskManager: ZombieTaskManager
    private var mEnableNet = false

    /**
     * Holds tasks submitted while networking is disabled, up to 32 of them; ArrayBlockingQueue.add
     * throws IllegalStateException once the queue is full. clearTasks empties it.
     */
    private var mWaiting: Queue<Task> = ArrayBlockingQueue(32)

    lateinit var mDynamicTimeout: DynamicTimeout
    private lateinit var mNetHook: INetHook

    /**
     * Fills mustLongLinkOps only when it is empty, so calling init again adds no duplicates. Each
     * configured op string is converted with hexToDec, and startTaskImpl later forces any task
     * whose cmdId is in this set onto channel 2.
     */
    private fun initLongLinkOps() {
        if (NetSource.mustLongLinkOps.isNullOrEmpty()) {
            NetSource.allNetConf.longLink.longLinkOps?.takeIf { it.isNotEmpty() }?.let {
                it.forEach {
                    NetSource.mustLongLinkOps.add(it.hexToDec())
                }
            }
        }
    }

    /**
     * The hook is stored before DynamicTimeout is built with it. The connection-status
     * subscription only happens if mLongLinkTaskManager was assigned before this call.
     */
    fun init(looper: Looper, netSource: NetSource, hook: INetHook) {
        Thread.setDefaultUncaughtExceptionHandler { _, throwable -> throwable.printStackTrace() }

        mNetHook = hook
        source = netSource
        initLongLinkOps()
        mDynamicTimeout = DynamicTimeout(mNetHook)
        mLongLinkTaskManager?.subscribe(::onLongLinkConnStatusChange)
        mZombieTaskManager = ZombieTaskManager(looper, this)

    }


    fun clearTasks() {
        mLongLinkTaskManager?.clearTasks()
        mZombieTaskManager.clearTasks()
        mWaiting.clear()
        mShortLinkTaskManager?.clearTasks()
    }

    /**
     * A result is passed straight to the hook when errType is 0 or failHandle is -14. For other
     * failures, from == 3 also reports directly. Otherwise the task is offered to the zombie
     * manager: if saveTask accepts it, 0 is returned and the hook is not called yet; if saveTask
     * refuses, the failure is reported. The hook's return value becomes the result.
     */
    override fun onTaskResultLong(from: Int, errType: Int, errCode: Int,
            failHandle: Int, task: Task, taskCostTime: Long): Int {
        return if (0 != errType
            && -14 != failHandle
        ) {
            //进行重试
            if (3 == from) {
                mNetHook.onTaskEndLong(task.taskId, task.cmdId, task.userContext, errType, errCode)
            } else {
                if (!mZombieTaskManager.saveTask(task, taskCostTime)) {
                    mNetHook.onTaskEndLong(task.taskId, task.cmdId, task.userContext, errType, errCode)
                } else {
                    0
                }
            }
        } else {
            mNetHook.onTaskEndLong(task.taskId, task.cmdId, task.userContext, errType, errCode)
        }
    }

    /**
     * Same decision as onTaskResultLong, with one extra rule: errType -15 is always reported and
     * never parked in the zombie manager.
     */
    override fun onTaskResultShort(from: Int, errType: Int, errCode: Int,
            failHandle: Int, task: Task, taskCostTime: Long): Int {
        return if (0 != errType && -14 != failHandle) {
            //进行重试
            if (errType == -15) {
                mNetHook.onTaskEndShort(task.taskId, task.cmdId, task.userContext, errType, errCode)
            } else if (from == 3) {
                mNetHook.onTaskEndShort(task.taskId, task.cmdId, task.userContext, errType, errCode)
            } else {
                if (!mZombieTaskManager.saveTask(task, taskCostTime)) {
                    mNetHook.onTaskEndShort(task.taskId, task.cmdId, task.userContext, errType, errCode)
                } else {
                    0
                }
            }
        } else {
            mNetHook.onTaskEndShort(task.taskId, task.cmdId, task.userContext, errType, errCode)
        }
    }


    /**
     * Status 2 is the value treated as connected elsewhere in this object, so parked zombie tasks
     * are replayed at that point. The new state is then logged for every status.
     */
    override fun onLongLinkConnStatusChange(status: Pair<Int, String>) {
        if (2 == status.first) {
            //long link connect success
            mZombieTaskManager.redoTasks()
        }
        connStatusCallBack()
    }

    // 长链接超时错误时重做僵尸任务
    override fun onLongLinkNetworkError(errType: Int, errCode: Int, ip: String?, port: Int) {
        if (errType == 0) {
            mZombieTaskManager.redoTasks()
        }
    }

    override fun startReset() {
        NetUtil.info(NetUtil.logger, "reset connect")
        mLongLinkTaskManager?.resetConnect()
        mLongLinkTaskManager?.disconnect(10000)
    }

    // 记录整体连接状态和长链接状态
    internal fun connStatusCallBack() {
        var longLinkState = mLongLinkTaskManager?.connectStatus()
        if (longLinkState == 3) {
            return
        }
        var allStatus = 1
        if (longLinkState == 4) {
            longLinkState = 2
            allStatus = 0
        } else if (longLinkState == 0 || longLinkState == 1) {
            longLinkState = 1
        } else if (longLinkState == 2) {
            allStatus = 2
        } else {
            allStatus = 0
        }

        NetUtil.info(NetUtil.logger, "reportNetConnectInfo all_connstatus=" + allStatus + ", longlink_connstatus="
                + longLinkState)
    }

    /**
     * Ignored until enableNet(true) has run. Otherwise it resets the dynamic timeout state before
     * every manager redoes its tasks.
     */
    fun onNetworkChange(connected: Boolean) {
        if (!mEnableNet) {//not ready
            return
        }
        mDynamicTimeout.resetStatus()

        mLongLinkTaskManager?.NetworkChange(connected)
        mZombieTaskManager.redoTasks()
        mShortLinkTaskManager?.redoTasks()
    }

    /**
     * Repeating the current value does nothing. Disabling clears every manager and the cached
     * queue. Enabling replays the cached tasks through startTaskImpl; startTask already validated
     * them. mEnableNet is set first, so the onNetworkChange call gets past its guard.
     */
    fun enableNet(enable: Boolean) {
        NetUtil.info(NetUtil.logger, "enableNet=" + enable)
        if (enable == mEnableNet) {
            return
        }
        mEnableNet = enable
        if (!enable) {
            clearTasks()
        } else {
            for (task in mWaiting) {
                startTaskImpl(task)
            }
            onNetworkChange(true)
        }
    }

    fun ready(): Boolean {
        return if (null != mLongLinkTaskManager) mLongLinkTaskManager!!.ready() else false
    }

    fun setReady(ready: Boolean) {
        if (null != mLongLinkTaskManager) {
            mLongLinkTaskManager!!.setReady(ready)
        }
    }


    /**
     * Checks run in this order, each reported through the long-link callback with errType 2.
     * Failed validation gives -12. No channel left gives -5, which also covers channelSelect 1
     * whose short bit validAndInitDefault cleared. A network-sensitive task with netInfo -1 and
     * the long link not connected gives -6.
     */
    override fun startTask(task: Task) {
        if (!validAndInitDefault(task)) {
            mNetHook.onTaskEndLong(task.taskId, task.cmdId, task.userContext, 2, -12)
            return
        }

        if (task.channelSelect == 0) {
            //不使用任何通道
            mNetHook.onTaskEndLong(task.taskId, task.cmdId, task.userContext, 2, -5)
            return
        }

        //网络不给力或IDC相关错误
        if (task.networkStatusSensitive) {
            if (-1 == mNetHook.netInfo) {
                if (mLongLinkTaskManager?.connectStatus() != 2) {
                    mNetHook.onTaskEndLong(task.taskId, task.cmdId, task.userContext, 2, -6)
                    return
                }
            }
        }

        if (!mEnableNet) {
            NetUtil.info(NetUtil.logger, "Network not enable yet, cache it!")
            mWaiting.add(task)
            return
        } else {
            startTaskImpl(task)
            return
        }
    }

    /**
     * Bit 2 of channelSelect means long link and bit 1 means short link. A connection attempt is
     * triggered when the long link is selected but not connected and the app has been in the
     * foreground for at most 900000 ms since its last change.
     */
    internal fun startTaskImpl(task: Task) {
        val longStatus = mLongLinkTaskManager?.connectStatus()
        val selectLongLink = task.channelSelect and 2 != 0
        val longNotConnected = longStatus != 2
        if (longNotConnected && selectLongLink && ActiveLogic.getForeground()
            && 900000 >= (NetUtil.now() - ActiveLogic.lastForegroundChangeTime())
        ) {
            mLongLinkTaskManager?.makeSureConnected()
        }
        if (NetSource.mustLongLinkOps.contains(task.cmdId)) {
            NetUtil.info(NetUtil.logger, "EVENT_NET  走的是长链接:${task.cmdId}")
            task.channelSelect = 2
        }
        NetUtil.info(NetUtil.logger, "EVENT_NET  task.channelSelect is ${task.channelSelect}")
        var startReslut: Boolean
        // Records where the task went: 1 for long, 2 for short, -1 for none. A failure is reported
        // only when the channel is known, so a null long-link manager or an unknown channelSelect
        // returns with no hook callback.
        var startChannel = -1
        when (task.channelSelect) {
            2 -> {
                val longLinkTaskManager = mLongLinkTaskManager
                if (longLinkTaskManager != null) {
                    startReslut = longLinkTaskManager.startTask(task)
                    startChannel = 1
                } else {
                    startReslut = false
                }
            }
            1 -> {
                startReslut = mShortLinkTaskManager?.startTask(task)!!
                startChannel = 2
            }
            3 -> {
                // Example: channelSelect 3, long link connected, channelStrategy 1 and 2 tasks
                // already on the long link gives preferLong false, so the task goes to the short
                // link.
                var preferLong = (mLongLinkTaskManager?.connectStatus() == 2)
                //长连优先策略下，长连接已有任务时走短链
                if (preferLong && task.channelStrategy == 1) {
                    preferLong = (mLongLinkTaskManager?.taskCount() ?: 0) <= 0
                }
                if (preferLong) {
                    val longLinkTaskManager = mLongLinkTaskManager
                    if (longLinkTaskManager != null) {
                        startReslut = longLinkTaskManager.startTask(task)
                        startChannel = 1
                    } else {
                        startReslut = false
                    }
                } else {
                    startReslut = mShortLinkTaskManager!!.startTask(task)
                    startChannel = 2
                }
            }
            else -> {
                startReslut = false
            }
        }
        if (!startReslut) {
            NetUtil.info(
                NetUtil.logger, "taskId=" + task.taskId
                + ";cmdId=" + task.cmdId
                + ", error starttask (2, -3)"
            )
            if (startChannel == 2) {
                NetUtil.info(NetUtil.logger, " start 失败，回调短链接")
                mNetHook.onTaskEndShort(task.taskId, task.cmdId, task.userContext, 2, -3)
            } else if (startChannel == 1) {
                NetUtil.info(NetUtil.logger, " start 失败，回调长链接")
                mNetHook.onTaskEndLong(task.taskId, task.cmdId, task.userContext, 2, -3)
            }
        } else {
            // Only a successful start is reported to the zombie manager.
            mZombieTaskManager.onNetCoreStartTask()
        }
    }

    override fun retryTasks(errType: Int, errCode: Int, failHandle: Int, srcTaskId: Int) {
        mShortLinkTaskManager?.retryTasks(errType, errCode, failHandle, srcTaskId)
        mLongLinkTaskManager?.retryTasks(errType, errCode, failHandle, srcTaskId)
    }


    //替换无响应链接
    fun redoTasks() {
        // Drops the current long connection with argument 10000, then asks for a new one before
        // the tasks are redone.
        mLongLinkTaskManager?.disconnect(10000)
        mLongLinkTaskManager?.makeSureConnected()
        mLongLinkTaskManager?.redoTasks()
        mZombieTaskManager.redoTasks()
        //短链接需要立即重试
        mShortLinkTaskManager?.redoTasks()
    }

    /**
     * Checks the cached queue first, then the long, zombie and short managers in that order.
     */
    fun hasTask(taskId: Int): Boolean {
        for (task in mWaiting) {
            if (taskId == task.taskId) {
                return true
            }
        }
        return ((mLongLinkTaskManager?.hasTask(taskId) ?: false)
                || mZombieTaskManager.hasTask(taskId)
                || mShortLinkTaskManager?.hasTask(taskId)!!)
    }


    /**
     * Returns the code of whichever holder stopped the task: 2 for short, 1 for long, 3 for
     * zombie, -1 if none did. The short manager is asked first, and the first one that stops the
     * task ends the search.
     */
    fun stopTask(taskId: Int): Int {
        return when {
            mShortLinkTaskManager?.stopTask(taskId)!! -> {
                2
            }
            mLongLinkTaskManager?.stopTask(taskId) ?: false -> {
                1
            }
            mZombieTaskManager.stopTask(taskId) -> {
                3
            }
            else -> {
                NetUtil.info(NetUtil.logger, "task not found taskId=$taskId")
                -1
            }
        }
    }

    /**
     * Rejects a serverProcessCost over 120000 or a retryCount over 30. A totalTimeout above 600000
     * is capped to 600000. When cgi is empty the short bit is cleared, so channelSelect 3 becomes
     * 2. A negative retryCount defaults to 2. Apart from the rejections, it always returns true.
     */
    internal fun validAndInitDefault(task: Task): Boolean {
        if (120000 < task.serverProcessCost) {
            return false
        }
        if (30 < task.retryCount) {
            return false
        }
        if (600000 < task.totalTimeout) {
            task.totalTimeout = 600000
        }
        //选择短链，但是没有配置短链任务Server地址
        if (task.channelSelect and 1 != 0 && task.cgi.isNullOrEmpty()) {
            task.channelSelect = task.channelSelect and 1.inv()
        }
        if (task.retryCount < 0) {
            task.retryCount = 2
        }
        return true
    }
}
