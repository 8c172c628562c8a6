package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.socket.network.task.TaskStat

/**
 * A task manager's timer: counts and times of its tasks over the current scan range (tasks added,
 * paused, waiting, working, on the wire and in all), kept by the socket layer's TaskStat.
 */
class TaskTimer(name: String) {
    private val stat = TaskStat(name)

    /** A task was added. */
    fun reset() = stat.onTaskAdd()

    fun start() = stat.onTaskAdd()

    /** A task was stopped before it ended. */
    fun pause() = stat.onTaskCancel()

    /** Time from the task's start until it went out. */
    fun start(now: Long, start: Long) = stat.onTaskWait(now, start)

    fun update(end: Long, start: Long) = stat.onTaskWork(end, start)

    fun record(cost: Long, serverCost: Long, sent: Int, received: Int) =
        stat.onTaskNet(cost, serverCost, sent.toLong(), received.toLong())

    fun finish(end: Long, start: Long) = stat.onTaskLife(end, start)

    /** Logs the last range and starts a new one once interval has passed. */
    fun delay(interval: Long) = stat.onNewRange(interval)
}
