package com.dorvinia.cylavik.quasafen.services.stn

import com.dorvinia.socket.network.task.Task

/**
 * What the task managers report to the net core: task results per link, tasks to start (again),
 * retries and the long link's network errors.
 */
interface Callback {
    /** from: 1 long link, 2 short link, 3 zombie tasks. */
    fun onTaskResultLong(from: Int, errType: Int, errCode: Int, failHandle: Int, task: Task, taskCostTime: Long): Int

    fun onTaskResultShort(from: Int, errType: Int, errCode: Int, failHandle: Int, task: Task, taskCostTime: Long): Int

    fun startTask(task: Task)

    fun retryTasks(errType: Int, errCode: Int, failHandle: Int, srcTaskId: Int)

    fun onLongLinkNetworkError(errType: Int, errCode: Int, ip: String?, port: Int)
}
