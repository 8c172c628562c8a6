package com.dorvinia.cylavik.weaknetwork.stn

import com.dorvinia.cylavik.weaknetwork.listener.IWeakNetWorkListener
import com.dorvinia.socket.network.util.NetUtil
import com.dorvinia.socket.network.util.TAGUtils

/**
 * Decides from connection and task outcomes whether the current network is weak. A failed
 * connect or task, a fallback to a later address (index / not first) or a slow round trip makes
 * it weak; the listener hears of it on entry (isFirstEnter) and on each further bad outcome. The
 * first good outcome ends the weak period. Outcomes reported while the app is in the
 * background are not counted.
 */
object WeakNetworkLogic {

    private val TAG = TAGUtils.TAG_WEAKNET + ".WeakNetworkLogic"

    const val REASON_SLOW = 1
    const val REASON_CONNECT_FAIL = 2
    const val REASON_BACKUP_ADDRESS = 3
    const val REASON_TASK_FAIL = 4

    /** Round trips above these (ms) count as slow. */
    const val CONNECT_RTT_LIMIT = 1000
    const val TASK_RTT_LIMIT = 3000

    private var listener: IWeakNetWorkListener? = null

    private var isForeground = true

    private var weakSince = 0L

    private var weakReason = 0

    @Volatile
    var isCurrentNetworkWeak = false
        private set

    @JvmStatic
    fun setWeakNetWorkListener(weakNetWorkListener: IWeakNetWorkListener?) {
        listener = weakNetWorkListener
    }

    @JvmStatic
    fun signalForeground(foreground: Boolean) {
        isForeground = foreground
    }

    /** A connect attempt to the address at [index] of its list ended after [rtt] ms. */
    @JvmStatic
    fun onConnectEvent(isSuccess: Boolean, rtt: Int, index: Int) {
        onEvent(
            when {
                !isSuccess -> REASON_CONNECT_FAIL
                index != 0 -> REASON_BACKUP_ADDRESS
                rtt > CONNECT_RTT_LIMIT -> REASON_SLOW
                else -> 0
            }
        )
    }

    /** A request ended after [rtt] ms; [isFirst] when it went to the first address. */
    @JvmStatic
    fun onTaskEvent(isSuccess: Boolean, isFirst: Boolean, rtt: Int) {
        onEvent(
            when {
                !isSuccess -> REASON_TASK_FAIL
                !isFirst -> REASON_BACKUP_ADDRESS
                rtt > TASK_RTT_LIMIT -> REASON_SLOW
                else -> 0
            }
        )
    }

    @Synchronized
    private fun onEvent(reason: Int) {
        if (!isForeground) return
        val now = System.currentTimeMillis()
        if (reason != 0) {
            val firstEnter = !isCurrentNetworkWeak
            if (firstEnter) weakSince = now
            isCurrentNetworkWeak = true
            weakReason = reason
            NetUtil.logger.log(4, TAG, "weak network, reason=$reason, firstEnter=$firstEnter")
            listener?.onWeakNetWorkStatus(true, firstEnter, now - weakSince, reason)
        } else if (isCurrentNetworkWeak) {
            isCurrentNetworkWeak = false
            NetUtil.logger.log(4, TAG, "weak network ends, reason=$weakReason")
            listener?.onExitWeakNetwork(weakReason, now - weakSince)
        }
    }
}
