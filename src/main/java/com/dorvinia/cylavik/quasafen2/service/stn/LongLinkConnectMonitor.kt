/*
 * Schedules automatic reconnects of a LongLink. Activity, foreground and link-status events each
 * cancel the single pending timer and ask getNextDelay for a delay. That delay is an interval from
 * INTERVALS, chosen by call type and activity level, minus the time since the link's connect timer
 * started. Once the interval has passed, it asks the link to connect. Otherwise a timer waits out
 * the remaining time and its alarm repeats the cycle.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen2.utils.NetUtil
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper

class LongLinkConnectMonitor(
    private val mLongLink: LongLink,
    private val mActiveLogic: ActiveLogic,
    private val mNetHook: INetHook
) {

    /**
     * Starts disposed, so the first dispose() does nothing; every path disposes before
     * reassigning, so at most one timer is pending.
     */
    private var timer: Disposable = DisposableHelper.DISPOSED

    companion object {
        // Reconnect intervals in seconds, indexed by connect type and activity level
        private val INTERVALS = arrayOf(
            longArrayOf(3, 5, 10, 20, 60),
            longArrayOf(5, 10, 30, 60, 120),
            longArrayOf(0, 0, 0, 0, 0)
        )
    }

    init {
        mActiveLogic.activeSubject.subscribe(this::onActive)
        mActiveLogic.foregroundSubject.subscribe(this::onForeground)
        mLongLink.statusSubject.subscribe(this::onLongLinkStatusChanged)
    }

    val isConnected: Boolean
        get() {
            // Called for its side effect: it may start a connect or call delayFailConnect before
            // the status-2 check.
            getNextDelay(0)
            return 2 == mLongLink.getConnectStatus()
        }

    fun tryConnect(bool: Boolean): Boolean {
        mLongLink.disconnect(10009)
        // Type 2 selects the all-zero row, so any non-negative elapsed time gives 0 and true.
        return 0L == getNextDelay(2)
    }

    private fun autoIntervalConnect(): Long {
        timer.dispose()
        val nextDelay = getNextDelay(1)
        // Zero means a connect was attempted or none applies, so no timer is set and the loop
        // waits for the next event.
        if (0L == nextDelay) {
            return nextDelay
        }
        timer = NetUtil.createTimer(nextDelay, null) { onAlarm() }
        return nextDelay
    }

    private fun onAlarm(): Boolean {
        autoIntervalConnect()
        return true
    }

    private fun onForeground(isActive: Boolean) {
        autoIntervalConnect()
    }

    private fun onActive(isActive: Boolean) {
        autoIntervalConnect()
    }

    private fun onLongLinkStatusChanged(pair: Pair<Int, String>) {
        val netState = pair.first
        mNetHook.onNetState(netState, pair.second)
        timer.dispose()
        // States 3 and 4 retry after 500 instead of using the interval table.
        if (4 == netState || 3 == netState) {
            timer = NetUtil.createTimer(500L, null) { onAlarm() }
        }
        NetUtil.now()
        mNetHook.getNetInfo()
    }

    private fun getActiveLevel(activeLogic: ActiveLogic): Int {
        return when {
            !activeLogic.isActive -> 4
            !activeLogic.isForeground -> 3
            // Ten minutes or more since the last activity change gives level 2, one minute or more
            // gives level 1.
            600000 <= NetUtil.now() - activeLogic.lastChangeTime -> 2
            60000 <= NetUtil.now() - activeLogic.lastChangeTime -> 1
            else -> 0
        }
    }

    private fun getNextDelay(type: Int): Long {
        val expectedStatus = mLongLink.getConnectStatus()
        NetUtil.logger.info("intervalConnect: status=$expectedStatus")
        // Statuses 1 and 2 skip the interval check and return 0; only status 1 calls
        // delayFailConnect.
        if (1 != expectedStatus && 2 != expectedStatus) {
            val deadLine: Long = getIntervalFor(type, mActiveLogic) * 1000L

            val postTime = NetUtil.now() - mLongLink.connTimer.startTime

            val netInfo = mNetHook.getNetInfo()

            NetUtil.logger
                .info("intervalConnect: interval=$deadLine, postTime=$postTime, netType=$netInfo")

            // Example: a 10-second interval gives a deadLine of 10000. At 4000 ms elapsed this
            // returns 6000; at 10000 or more it returns 0 and connects unless getNetInfo() is -1.
            return if (postTime >= deadLine) {
                if (netInfo != -1) {
                    mLongLink.makeSureConnected()
                }

                0
            } else deadLine - postTime

        }

        if (1 == expectedStatus) {
            mLongLink.delayFailConnect()
        }
        return 0L

    }

    private fun getIntervalFor(
        type: Int,
        activeLogic: ActiveLogic
    ): Long {
        var temp =
            INTERVALS[type][getActiveLevel(activeLogic)]
        if (1 != type) {
            return temp
        }
        // Only type 1 is adjusted. Level 4 is always inactive and gives 604800. Level 2 with
        // netInfo -1 gives 30*3+600 = 690; otherwise it gives 30 plus up to 19 of jitter.
        val level = getActiveLevel(activeLogic)
        if (level == 4 || level == 2) {
            if (!activeLogic.isActive) {
                temp = 604800L
            } else {
                val extra: Long
                if (-1 == mNetHook.getNetInfo()) {
                    temp *= 3L
                    extra = 600L
                } else {
                    // random jitter of up to 20 seconds
                    extra = (Math.random() * 20).toLong()
                }
                temp += extra
            }
        }
        return temp
    }

}
