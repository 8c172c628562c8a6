package com.dorvinia.cylavik.quasafen.services.stn

import android.os.Looper

import com.dorvinia.socket.network.task.Task
import com.dorvinia.socket.network.util.NetUtil

import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Keeps failed tasks that may still be sent ("zombies") until their time is up: every 3 s a zombie
 * whose total timeout has passed ends with (2, -1), one kept for 30 s while the net core started
 * nothing for 30 s is started again; redoTasks starts all that still have time.
 * (The same logic as quasafen2's ZombieTaskManager, on this package's Task and Callback.)
 */
class ZombieTaskManager(looper: Looper, private val mCallback: Callback) {

    data class ZombieTask(val task: Task, val saveTime: Long)

    companion object {
        const val TASK_END_CHECK_TIME = 3 * 1000L
        const val TASK_START_TIME = 30 * 1000L
    }

    private val zombieTasks: Queue<ZombieTask> = ConcurrentLinkedQueue()

    private var lastStartTaskTime: Long = NetUtil.now()

    init {
        NetUtil.createTimer(TASK_END_CHECK_TIME, looper, ::onTimeCheck)
    }

    private fun onTimeCheck(): Boolean {
        val currentTime = NetUtil.now()
        val it = zombieTasks.iterator()
        while (it.hasNext()) {
            val zTask = it.next()
            val diffTime = currentTime - zTask.saveTime
            if (diffTime >= zTask.task.totalTimeout) {
                NetUtil.info(NetUtil.logger, "task end callback zombie timeout taskId=${zTask.task.taskId};cmdId=${zTask.task.cmdId}, cost=$diffTime")
                it.remove()
                mCallback.onTaskResultLong(3, 2, -1, -14, zTask.task, diffTime)
            } else if (diffTime >= TASK_START_TIME && currentTime - lastStartTaskTime >= TASK_START_TIME) {
                zTask.task.totalTimeout -= diffTime
                it.remove()
                mCallback.startTask(zTask.task)
            }
        }
        return true
    }

    /** Keeps the task unless it is network sensitive or has no more than 3 s left. */
    fun saveTask(task: Task, waitTime: Long): Boolean {
        if (task.networkStatusSensitive) {
            return false
        }
        task.totalTimeout -= waitTime
        if (TASK_END_CHECK_TIME >= task.totalTimeout) {
            return false
        }
        task.zombie = true
        task.retryCount = 0
        zombieTasks.add(ZombieTask(task, NetUtil.now()))
        NetUtil.info(NetUtil.logger, "task end callback zombie saveTask taskId=${task.taskId};cmdId=${task.cmdId}, totalTimeout=${task.totalTimeout}")
        return true
    }

    /** Starts every zombie again (by priority) or ends it when its time is up. */
    fun redoTasks() {
        if (zombieTasks.isEmpty()) {
            return
        }
        val tempList = ArrayList<ZombieTask>(zombieTasks)
        zombieTasks.clear()
        tempList.sortWith(Comparator { o1, o2 -> o1.task.priority - o2.task.priority })
        for (zTask in tempList) {
            val saveTime = NetUtil.now() - zTask.saveTime
            if (saveTime >= zTask.task.totalTimeout) {
                mCallback.onTaskResultLong(3, 2, -1, -14, zTask.task, saveTime)
            } else {
                zTask.task.totalTimeout -= saveTime
                mCallback.startTask(zTask.task)
            }
        }
    }

    fun onNetCoreStartTask() {
        lastStartTaskTime = NetUtil.now()
    }

    fun hasTask(taskId: Int): Boolean = zombieTasks.any { taskId == it.task.taskId }

    fun stopTask(taskId: Int): Boolean = zombieTasks.removeIf { taskId == it.task.taskId }

    fun clearTasks() {
        zombieTasks.clear()
    }
}
