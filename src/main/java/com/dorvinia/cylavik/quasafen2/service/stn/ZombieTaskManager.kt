/*
 * Holds tasks that could not run yet, each stamped with the time it was saved and left with its
 * remaining timeout budget. A check on the given looper runs every 3 s. Each task whose saved time
 * exceeds its budget is ended through the callback's onTaskEnd. A task is handed back through
 * onTaskAdded once it has waited 30 s, but only if 30 s have also passed since resetLastTime.
 * processPendingTasks drains the whole queue at once in priority order, applying the same
 * end-or-restart choice. The concurrent queue lets the looper timer and outside callers touch it
 * together.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import android.os.Looper
import com.dorvinia.cylavik.quasafen2.utils.NetUtil
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

class ZombieTaskManager(looper: Looper, private val mLongCallback: LongLinkTaskManager.TaskCallback) {

    data class ZombieTask(
        val task: Task,
        val saveTime: Long
    )

    companion object {

        const val TASK_END_CHECK_TIME = 3 * 1000L
        const val TASK_START_TIME = 30 * 1000L
    }

    private val zombieTasks: Queue<ZombieTask> = ConcurrentLinkedQueue()

    /**
     * Set by resetLastTime; timer restarts wait until 30 s after this moment.
     */
    private var lastResetTime: Long = NetUtil.now()

    init {
        NetUtil.createTimer(TASK_END_CHECK_TIME, looper, ::onTimeCheck)
    }

    /**
     * Removes entries through the iterator while walking, which the concurrent queue allows.
     */
    private fun onTimeCheck(): Boolean {
        val currentTime = NetUtil.now()
        val dozeTime = lastResetTime
        val it = zombieTasks.iterator()
        while (it.hasNext()) {
            val zTask = it.next()
            val diffTime = currentTime - zTask.saveTime
            if (diffTime >= zTask.task.totalTimeout) {
                NetUtil.logger.info(
                    "task end callback zombie timeout taskId={};cmdId={}, cgi={}, err({}, {}), cost={}",
                    zTask.task.taskId, zTask.task.cmdId, zTask.task.cgi, 2, -1, diffTime
                )
                notifyTaskEnd(2, -1, -14, zTask.task, diffTime)
                it.remove()
            } else if (diffTime >= TASK_START_TIME && (currentTime - dozeTime >= TASK_START_TIME)) {
                zTask.task.totalTimeout -= diffTime.toInt()
                NetUtil.logger.info("task start zombie taskId={};cmdId={}, totalTimeout={}", zTask.task.taskId, zTask.task.cmdId, zTask.task.totalTimeout)
                notifyTaskStart(zTask.task)
                it.remove()
            }
        }

        return true
    }

    /**
     * Removes only the first entry with a matching id.
     */
    fun removeTaskById(taskId: Int): Boolean {
        var it = zombieTasks.iterator()
        while (it.hasNext()) {
            val zTask = it.next()
            if (taskId == zTask.task.taskId) {
                it.remove()
                return true
            }
        }
        return false
    }

    fun flush() {
        processPendingTasks()
    }

    fun processPendingTasks() {
        if (zombieTasks.isEmpty()) {
            return
        }
        // The queue is copied and cleared first, so tasks saved during the callbacks land in the
        // emptied queue and are not handled in this pass.
        val tempList = ArrayList<ZombieTask>(zombieTasks)
        zombieTasks.clear()
        // Ascending order, so tasks with a lower priority value are notified first.
        tempList.sortWith(Comparator<ZombieTask> { o1, o2 -> o1.task.priority - o2.task.priority })
        val iterator = tempList.iterator()
        while (iterator.hasNext()) {
            val zTask = iterator.next()
            val saveTime = NetUtil.now() - zTask.saveTime
            if (saveTime >= zTask.task.totalTimeout) {
                NetUtil.logger.info(
                    "task end callback zombie start timeout, taskId={};cmdId={};cgi={}, err({}, {}), cost={}",
                    zTask.task.taskId, zTask.task.cmdId, zTask.task.cgi, 2, -1, saveTime
                )
                notifyTaskEnd(2, -1, -14, zTask.task, saveTime)
            } else {
                zTask.task.totalTimeout -= saveTime.toInt()
                NetUtil.logger.info("task start zombie taskId={};cmdId={}, totalTimeout={}", zTask.task.taskId, zTask.task.cmdId, zTask.task.totalTimeout)
                notifyTaskStart(zTask.task)
            }
        }
    }

    /**
     * Returns false and keeps nothing when the task is network-status sensitive or too little
     * budget remains.
     */
    fun saveTask(task: Task, waitTime: Long): Boolean {
        if (task.networkStatusSensitive) {
            return false
        }
        task.totalTimeout -= waitTime.toInt()
        // Example: totalTimeout 10000 with waitTime 8000 leaves 2000, which is ≤ 3000, so the task
        // is rejected.
        if (TASK_END_CHECK_TIME >= task.totalTimeout) {
            return false
        }

        val zTask = ZombieTask(task, NetUtil.now())
        zTask.task.zombie = true
        zTask.task.retryCount = 0
        zombieTasks.add(zTask)
        NetUtil.logger.info("task end callback zombie saveTask taskId={};cmdId={}, totalTimeout={}", task.taskId, task.cmdId, task.totalTimeout)
        return true
    }

    /**
     * Only delays the timer's restarts; processPendingTasks ignores it.
     */
    fun resetLastTime() {
        lastResetTime = NetUtil.now()
    }

    fun containsTaskId(taskId: Int): Boolean {
        return zombieTasks.any { taskId == it.task.taskId }
    }

    fun clearTasks() {
        zombieTasks.clear()
    }

    private fun notifyTaskEnd(errType: Int, errCode: Int, duration: Int, task: Task, totalTime: Long) {
        mLongCallback.onTaskEnd(3, errType, errCode, duration, task, totalTime)
    }

    private fun notifyTaskStart(task: Task) {
        mLongCallback.onTaskAdded(task)
    }
}
