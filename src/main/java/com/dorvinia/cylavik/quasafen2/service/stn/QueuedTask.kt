package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen2.utils.NetUtil

/**
 * A task while a task manager holds it: its times, retries, the connection it went out on, the
 * result of sending it and the timing of its current attempt (taskTimer); update() keeps the
 * attempt in history.
 */
class QueuedTask(val task: Task) {
    val createTime: Long = NetUtil.now()
    val startTime: Long = createTime

    /** The whole time the task may take. */
    val timeout: Long = task.totalTimeout

    var taskTimer = Timing()
        private set
    val history = mutableListOf<Timing>()

    var isSent = false
        private set
    var sendResult = 0
        private set
    var result = 0
        private set
    var connId = 0L
        private set
    var isFlowChecked = false
        private set
    var retriesLeft: Int = task.retryCount
        private set
    var sendCount = 0
        private set
    var sendTime = 0L
        private set
    var sendEndTime = 0L
        private set
    var recvTime = 0L
        private set
    var endTime = 0L
        private set
    var lastSeen = 0L
        private set
    var lastCheck = 0L
        private set

    fun setSendResult(sent: Boolean) {
        isSent = sent
    }

    fun setSendResult(result: Int) {
        sendResult = result
    }

    fun setResult(result: Int) {
        this.result = result
    }

    fun setConnId(connId: Long) {
        this.connId = connId
    }

    fun setFlowChecked(checked: Boolean) {
        isFlowChecked = checked
    }

    fun setRetriesLeft(retries: Int) {
        retriesLeft = retries
    }

    fun setSendCount(count: Int) {
        sendCount = count
    }

    fun setSendTime(time: Long) {
        sendTime = time
    }

    fun setSendEndTime(time: Long) {
        sendEndTime = time
    }

    fun setRecvTime(time: Long) {
        recvTime = time
    }

    fun setEndTime(time: Long) {
        endTime = time
    }

    fun setLastSeen(time: Long) {
        lastSeen = time
    }

    fun setLastCheck(time: Long) {
        lastCheck = time
    }

    /** Keeps the current attempt's timing and starts a fresh one. */
    fun update() {
        history.add(taskTimer)
        taskTimer = Timing()
    }

    /** Makes a sent task unsent again, bound to no connection, so that it is sent anew. */
    fun resetForRedo() {
        isSent = false
        connId = 0L
        isFlowChecked = false
        update()
    }

    /** The timing of one attempt. */
    class Timing {
        var sendStamp = 0L
            private set
        var firstSendTime = 0L
            private set
        var startSendTime = 0L
            private set
        var lastRecvTime = 0L
            private set
        var respTime = 0L
            private set
        /** Until the first package of the answer is in, then the whole answer. */
        var firstPkgTimeout = 0L
            private set
        var readWriteTimeout = 0L
            private set
        var timeoutAt = 0L
            private set
        var bufferSize = 0
            private set
        var sizeAtStart = 0
            private set
        var cachedSize = 0
            private set
        var totalSize = 0
            private set
        var resultType = 0
            private set
        var errCode = 0
            private set
        var connHost = ""
            private set
        var connPort = 0
            private set

        fun setSendStamp(time: Long) {
            sendStamp = time
        }

        fun setFirstSendTime(time: Long) {
            firstSendTime = time
        }

        fun setSendStartStamp(time: Long) {
            startSendTime = time
        }

        fun setLastRecvTime(time: Long) {
            lastRecvTime = time
        }

        fun setRespTime(time: Long) {
            respTime = time
        }

        /** The timeout calculated for this attempt covers the first package and the whole answer. */
        fun setCalcTimeout(timeout: Long) {
            firstPkgTimeout = timeout
            readWriteTimeout = timeout
        }

        fun setTimeoutAt(timeout: Long) {
            timeoutAt = timeout
        }

        fun setSendSize(size: Int) {
            bufferSize = size
            sizeAtStart = size
        }

        fun setCachedSize(size: Int) {
            cachedSize = size
        }

        fun setTotalSize(size: Int) {
            totalSize = size
        }

        fun setResultType(type: Int) {
            resultType = type
        }

        fun setErrCode(code: Int) {
            errCode = code
        }

        fun setConnTimer(connTimer: ConnTimer) {
            connHost = connTimer.host
            connPort = connTimer.port
        }
    }
}
