package com.dorvinia.socket.network.task

import com.dorvinia.socket.network.util.NetUtil

import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.Job

/**
 * A task while a task manager holds it: its times, retries, the transfer of its current attempt
 * and the attempts before it.
 */
class TaskProfile(val task: Task) {

    /** Order of creation; tasks of equal priority are sent in this order. */
    val seqNum: Long = sSeq.getAndIncrement()

    val startTaskTime: Long = NetUtil.now()
    var endTaskTime = 0L
    var startQueueTime = startTaskTime
    var endQueueTime = 0L
    var sendStartTime = 0L
    var sendEndTime = 0L
    var receiveStartTime = 0L
    var receiveEndTime = 0L

    /** The whole time the task may take. */
    var taskTimeout: Long = task.totalTimeout

    var remainRetryCount: Int = task.retryCount
    var antiAvalancheChecked = false
    var runningJob: Job? = null

    var errType = 0
    var errCode = 0

    var transferProfile = TransferProfile()

    /** The attempts made so far, oldest first. */
    val history = mutableListOf<TransferProfile>()

    /** Keeps the current attempt and starts a fresh one. */
    fun pushHistory() {
        history.add(transferProfile)
        transferProfile = TransferProfile()
    }

    class TransferProfile {
        var startSendTime = 0L
        var lastReceivePkgTime = 0L
        var loopStartTaskTime = 0L
        var loopEndTaskTime = 0L
        var readWriteTimeout = 12_000L
        var sendDataSize = 0
        var sentSize = 0
        var receiveDataSize = 0
        var receivedSize = 0
        var errorType = 0
        var errorCode = 0
    }

    companion object {
        private val sSeq = AtomicLong(0)
    }
}
