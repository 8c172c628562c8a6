package com.dorvinia.socket.network.task

import com.dorvinia.socket.network.util.NetUtil

/**
 * Counts and times of one task manager's tasks over the current scan range: tasks added and
 * cancelled, time waiting, working, on the wire and in all, bytes sent and received.
 */
class TaskStat(private val name: String) {
    var added = 0
        private set
    var cancelled = 0
        private set
    var finished = 0
        private set
    var waitTime = 0L
        private set
    var workTime = 0L
        private set
    var netTime = 0L
        private set
    var lifeTime = 0L
        private set
    var sentBytes = 0L
        private set
    var receivedBytes = 0L
        private set
    private var rangeStart = 0L

    fun onTaskAdd() {
        added++
    }

    fun onTaskCancel() {
        cancelled++
    }

    fun onTaskWait(now: Long, start: Long) {
        waitTime += now - start
    }

    fun onTaskWork(end: Long, start: Long) {
        workTime += end - start
    }

    fun onTaskNet(cost: Long, serverCost: Long, sent: Long, received: Long) {
        netTime += cost - serverCost
        sentBytes += sent
        receivedBytes += received
    }

    fun onTaskLife(end: Long, start: Long) {
        finished++
        lifeTime += end - start
    }

    /** Logs the last range and starts a new one once interval has passed since its start. */
    fun onNewRange(interval: Long) {
        val now = NetUtil.now()
        if (now - rangeStart < interval) {
            return
        }
        if (added + cancelled + finished > 0) {
            NetUtil.info(NetUtil.logger, "$name stat: added=$added cancelled=$cancelled finished=$finished " +
                    "wait=$waitTime work=$workTime net=$netTime life=$lifeTime sent=$sentBytes received=$receivedBytes")
        }
        rangeStart = now
        added = 0
        cancelled = 0
        finished = 0
        waitTime = 0
        workTime = 0
        netTime = 0
        lifeTime = 0
        sentBytes = 0
        receivedBytes = 0
    }
}
