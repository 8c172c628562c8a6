/*
 * Accepts network tasks, checks and adjusts them in onTaskAdded, and sends each to the long-link
 * or short-link task manager. While the network is disabled, tasks wait in pendingTasks.
 * setNetEnabled(true) dispatches them and resets connections. Failed results are either reported
 * to the INetHook or, when ZombieTaskManager.saveTask accepts them, held there. Held tasks are
 * flushed when the long link connects or a status report of 0 arrives. init must run before
 * anything else because every manager field is lateinit.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import android.os.Looper
import com.dorvinia.cylavik.quasafen2.utils.NetContext
import com.dorvinia.cylavik.quasafen2.utils.NetUtil.logger
import com.dorvinia.cylavik.quasafen2.utils.NetUtil.now
import com.dorvinia.cylavik.quasafen2.utils.hexToDec
import java.util.Queue
import java.util.concurrent.ArrayBlockingQueue

object NetCore : LongLinkTaskManager.TaskCallback {
    private lateinit var mShortLinkTaskManager: ShortLinkTaskManager
    private var netEnabled: Boolean = false
    private lateinit var mNetHook: INetHook
    lateinit var mLongLinkTaskManager: LongLinkTaskManager
    private lateinit var mZombieTaskManager: ZombieTaskManager
    private lateinit var source: NetSource
    private lateinit var mDynamicTimeout: DynamicTimeout
    /**
     * Holds at most 32 tasks: ArrayBlockingQueue.add throws IllegalStateException once the queue
     * is full, so a 33rd task cached while the network is off fails inside onTaskAdded.
     */
    private var pendingTasks: Queue<Task> = ArrayBlockingQueue(32)

    /**
     * Fills mustLongLinkOps only when the source list is empty, converting each configured hex op
     * string with hexToDec; dispatchTask later forces those cmdIds onto the long link.
     */
    private fun loadMustLongLinkOps() {
        val needMustLongLinkOps = source.mustLongLinkOps
        if (needMustLongLinkOps == null || needMustLongLinkOps.isEmpty()) {
            val allNetConf = NetSource.allNetConf
            val longLinkOps = allNetConf.longLink.longLinkOps
            if (!longLinkOps.isNullOrEmpty()) {
                for (op in longLinkOps) {
                    source.mustLongLinkOps.add(hexToDec(op))
                }
            }
        }
    }

    /**
     * The hook and source are assigned before loadMustLongLinkOps, which reads source.
     * DynamicTimeout is built before LongLinkTaskManager, which receives it. The subscription
     * keeps onLongLinkConnStatusChange informed of every link status change.
     */
    fun init(looper: Looper, netSource: NetSource, hook: INetHook) {
        Thread.setDefaultUncaughtExceptionHandler(UncaughtExceptionLogger)

        mNetHook = hook
        source = netSource

        loadMustLongLinkOps()

        mDynamicTimeout = DynamicTimeout(hook)

        val context = NetContext.coroutineContext
        mLongLinkTaskManager = LongLinkTaskManager(mDynamicTimeout, ActiveLogic, this, netSource, hook, context)
        mLongLinkTaskManager.longLink.connStatusSubject()
            .subscribe {
                onLongLinkConnStatusChange(it)
            }

        mZombieTaskManager = ZombieTaskManager(looper, this)
        mShortLinkTaskManager = ShortLinkTaskManager(this, netSource, hook, NetContext.coroutineContext)
    }

    fun dispatchTask(task: Task) {
        // connection status 2: long link connected
        if (2 != mLongLinkTaskManager.longLink.connStatus()) {
            val channelSelect = task.channelSelect
            if (channelSelect and 2 != 0) {
                // Asks for a connection check only when the app is in the foreground and its last
                // change was at most 900000 ms (15 minutes) ago.
                if (ActiveLogic.isForeground() && 15 * 60 * 1000 >= now() - ActiveLogic.getLastChangeTime()) {
                    mLongLinkTaskManager.connectMonitor.checkConnect()
                }
            }
        }

        // Overrides whatever channel the caller chose, including short-only.
        if (source.mustLongLinkOps.contains(task.cmdId)) {
            task.channelSelect = 2
        }

        var started = false
        // 1: long link manager, 2: short link manager
        var forChannel = -1

        // channelSelect: 1 short link, 2 long link, 3 either
        when (task.channelSelect) {
            2 -> {
                started = mLongLinkTaskManager.addTask(task)
                forChannel = 1
            }
            1 -> {
                started = mShortLinkTaskManager.addTask(task)
                forChannel = 2
            }
            3 -> {
                // With channelStrategy 1, a connected long link is used only when its queue is
                // empty; for example, connected with taskCount 2 sends the task to the short link.
                var longLink = 2 == mLongLinkTaskManager.longLink.connStatus()
                if (longLink && task.channelStrategy == 1) {
                    longLink = mLongLinkTaskManager.taskCount <= 0
                }

                if (!longLink) {
                    started = mShortLinkTaskManager.addTask(task)
                    forChannel = 2
                } else {
                    started = mLongLinkTaskManager.addTask(task)
                    forChannel = 1
                }
            }
        }

        // A channelSelect outside 1..3 leaves forChannel at -1, so it is reported as a long-link
        // failure with (2, -3).
        if (!started) {
            logger.info("taskId={};cmdId={}, error starttask ({}, {})", task.taskId, task.cmdId, 2, -3)
            if (forChannel == 2) {
                mNetHook.onTaskEndShort(task.taskId, task.cmdId, task.userContext, 2, -3)
            } else {
                mNetHook.onTaskEndLong(task.taskId, task.cmdId, task.userContext, 2, -3)
            }
        } else {
            mZombieTaskManager.resetLastTime()
        }
    }

    fun setLongLinkEnabled(enable: Boolean) {
        mLongLinkTaskManager.longLink.setEnabled(enable)
    }

    fun reconnectLongLink() {
        mLongLinkTaskManager.longLink.disconnect()
        mLongLinkTaskManager.longLink.connect(10000)
    }

    /**
     * Mutates the task while checking it, and returns false only for a serverProcessCost above
     * 120000 or more than 30 retries. A totalTimeout above 600000 is clamped. Without a cgi the
     * short-link bit is cleared, so a short-only task ends with channelSelect 0 and is rejected by
     * onTaskAdded with -5. A negative retryCount becomes 2.
     */
    fun isTaskValid(task: Task): Boolean {
        if (120000 < task.serverProcessCost) return false
        if (30 < task.retryCount) return false

        if (10 * 60 * 1000 < task.totalTimeout) {
            task.totalTimeout = (10 * 60 * 1000).toLong()
        }

        // a short link task needs a cgi
        if (task.channelSelect and 1 != 0) {
            val cgi = task.cgi
            if (cgi == null || cgi.isEmpty()) {
                task.channelSelect = task.channelSelect and 1.inv()
            }
        }

        if (task.retryCount < 0) {
            task.retryCount = 2
        }

        return true
    }

    fun setNetEnabled(enable: Boolean) {
        logger.info("enableNet=$enable")
        // Repeating the current state does nothing, so cached tasks are dispatched only once per
        // enable.
        if (enable == this.netEnabled) return

        this.netEnabled = enable

        if (!enable) {
            // Clears the managers but keeps pendingTasks.
            stopAll()
        } else {
            for (task in pendingTasks) {
                dispatchTask(task)
            }
            pendingTasks.clear()
            // Runs after netEnabled is set to true; otherwise resetConnections would return early.
            resetConnections(true)
        }
    }

    /**
     * The checks run in a fixed order: invalid task (-12), then no channel left (-5), then
     * network-sensitive with netInfo -1 and no connected long link (-6). All three are reported
     * through onTaskEndLong.
     */
    override fun onTaskAdded(task: Task) {
        if (!isTaskValid(task)) {
            mNetHook.onTaskEndLong(task.taskId, task.cmdId, task.userContext, 2, -12)
            return
        }

        if (task.channelSelect == 0) {
            mNetHook.onTaskEndLong(task.taskId, task.cmdId, task.userContext, 2, -5)
            return
        }

        if (task.networkStatusSensitive && -1 == mNetHook.netInfo && 2 != mLongLinkTaskManager.longLink.connStatus()) {
            mNetHook.onTaskEndLong(task.taskId, task.cmdId, task.userContext, 2, -6)
            return
        }

        if (!netEnabled) {
            logger.info("Network not enable yet, cache it!")
            pendingTasks.add(task)
        } else {
            dispatchTask(task)
        }
    }

    /**
     * Stops the task as it searches. It tries the short, long and zombie managers in that order
     * and returns 2, 1 or 3 for the first that had it. pendingTasks is not searched, so a cached
     * task yields -1.
     */
    fun findTaskChannel(taskId: Int): Int {
        if (mShortLinkTaskManager.stopTask(taskId.toLong())) {
            return 2
        }

        if (mLongLinkTaskManager.stopTask(taskId.toLong())) {
            return 1
        }

        if (mZombieTaskManager.removeTaskById(taskId)) {
            return 3
        }

        logger.info("task not found taskId={}", taskId)
        return -1
    }

    fun resetConnections(force: Boolean) {
        // Ignored while the network is disabled.
        if (!this.netEnabled) return

        mDynamicTimeout.reset()
        mLongLinkTaskManager.connectMonitor.reset(force)

        mZombieTaskManager.flush()

        mShortLinkTaskManager.restart()
    }

    /**
     * Checks the cache, then the long, zombie and short managers.
     */
    fun isTaskPending(taskId: Int): Boolean {
        for (task in pendingTasks) {
            if (taskId == task.taskId) {
                return true
            }
        }

        if (mLongLinkTaskManager.hasTask(taskId.toLong())) {
            return true
        }

        if (mZombieTaskManager.containsTaskId(taskId)) {
            return true
        }

        return mShortLinkTaskManager.hasTask(taskId.toLong())
    }

    override fun onTaskDone(
        linkType: Int,
        errType: Int,
        errCode: Int,
        taskId: Int,
        task: Task,
        costTime: Long
    ): Int {
        // Reports immediately for success, a taskId of -14, errType -15, or linkType 3. Otherwise
        // the task is offered to the zombie manager: if it is saved, 0 is returned and the hook is
        // not called yet.
        return if (errType == 0 || -14 == taskId || errType == -15) {
            mNetHook.onTaskEndShort(task.taskId, task.cmdId, task.userContext, errType, errCode)
        } else {
            if (3 == linkType) {
                mNetHook.onTaskEndShort(task.taskId, task.cmdId, task.userContext, errType, errCode)
            } else if (!mZombieTaskManager.saveTask(task, costTime)) {
                mNetHook.onTaskEndShort(task.taskId, task.cmdId, task.userContext, errType, errCode)
            } else 0
        }
    }

    /**
     * Only logs. Status 0 or 1 logs (1, 1); 2 logs (2, 2); 4 logs (0, 2); any other value logs 0
     * with that status; 3 logs nothing.
     */
    fun reportConnectInfo() {
        var allConnStatus = 0
        var longLinkStatus = 2

        when (val status = mLongLinkTaskManager.longLink.connStatus()) {
            0, 1 -> {
                longLinkStatus = 1
                allConnStatus = 1
            }
            2 -> {
                allConnStatus = 2
            }
            3 -> return
            4 -> {}
            else -> {
                longLinkStatus = status
            }
        }

        logger.info("reportNetConnectInfo all_connstatus={}, longlink_connstatus={}", allConnStatus, longLinkStatus)
    }

    /**
     * Leaves pendingTasks untouched.
     */
    fun stopAll() {
        mLongLinkTaskManager.clearTasks()
        mZombieTaskManager.clearTasks()
        mShortLinkTaskManager.clearTasks()
    }

    override fun onTaskEnd(
        linkType: Int,
        errType: Int,
        errCode: Int,
        taskId: Int,
        task: Task,
        costTime: Long
    ): Int {
        // Mirrors onTaskDone but reports through onTaskEndLong and has no errType -15 shortcut.
        return if (errType == 0 || -14 == taskId) {
            mNetHook.onTaskEndLong(task.taskId, task.cmdId, task.userContext, errType, errCode)
        } else {
            if (3 == linkType) {
                mNetHook.onTaskEndLong(task.taskId, task.cmdId, task.userContext, errType, errCode)
            } else if (!mZombieTaskManager.saveTask(task, costTime)) {
                mNetHook.onTaskEndLong(task.taskId, task.cmdId, task.userContext, errType, errCode)
            } else 0
        }
    }

    fun onLongLinkConnStatusChange(status: Pair<Int, String>) {
        // A connected long link (2) releases tasks held by the zombie manager.
        if (2 == status.first) {
            mZombieTaskManager.flush()
        }
        reportConnectInfo()
    }

    override fun onStatusReport(status: Int, code: Int, ip: String, port: Int) {
        if (status == 0) {
            mZombieTaskManager.flush()
        }
    }
}
