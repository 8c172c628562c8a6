/*
 * Counts consecutive failed calls and starts a fresh dispatch-center request once eight
 * accumulate, excluding the hosts involved. onTaskEvent updates the shared counter. On the trigger
 * it sorts each host by URI scheme into Excluder's HTTP or WebSocket lists, then asks
 * DispatchCenterMgr to refetch for the appId. getInterval supplies an exponential delay capped at
 * 60 seconds.
 */
package com.zentezo.quasafen.dispatchcenter

import com.zentezo.quasafen.dispatchcenter.cache.Excluder
import com.dorvinia.socket.network.util.LogUtils
import java.net.URI
import kotlin.math.pow

object DispatchLogic {
    private const val TAG = "QUASAFEN_DISPATCH.DispatchLogic"
    private const val maxCount: Int = 8
    private const val maxInterval: Int = 60
    var currentCount = 0

    fun onTaskEvent(isSuccess: Boolean, appId: String, hostList: List<String>, callStatus: Int): Boolean {
        // A status in this set counts as a valid response and resets the counter even when
        // isSuccess is false.
        val isInvalidCall = !arrayOf(200, 404, 501, 503, 513).contains(callStatus)
        // Only failures with other statuses increment; for example seven timeouts followed by a
        // 404 return the count to zero. The counter is one field for all appIds.
        currentCount = if (isSuccess || !isInvalidCall) 0 else ++currentCount
        if (currentCount >= maxCount) {
            for (host in hostList) {
                addExcludedHost(appId, host)
            }
            DispatchCenterMgr.instance.requestDispatchCenter(appId)
            currentCount = 0
            LogUtils.info(TAG, "onTaskEvent() requestDispatchCenter ,because $maxCount requests fail")
            return true
        }
        return false
    }

    private fun addExcludedHost(appId: String, host: String) {
        try {
            val uri = URI(host)
            // A host with no scheme, or with a scheme other than HTTP(S) or WS(S), is skipped
            // silently; unparseable URIs throw and are logged.
            when (uri.scheme) {
                "http", "https" -> {
                    Excluder.addHttpExcluded(appId, host)
                }
                "ws", "wss" -> {
                    Excluder.addWSExcluded(appId, host)
                }
                else -> {
                }
            }
        } catch (ex: Exception) {
            LogUtils.error(TAG,ex)
        }
    }

    fun getInterval(currentIndex: Int) : Long {
        // Example: index 0 gives 0 s, 1 gives 5 s, 2 gives 15 s, 3 gives 35 s, and 4 gives 75 s
        // capped to 60 s; the result is returned in milliseconds.
        var currentInterval = (2.0.pow(currentIndex.toDouble()) - 1).toInt() * 5
        if (currentInterval > maxInterval) {
            currentInterval = maxInterval
        }
        LogUtils.info(TAG, "getInterval() currentInterval:$currentInterval")
        return currentInterval*1000L
    }

}
