/*
 * Keeps per-appId queues of excluded hosts, one map for HTTP(S) and one for WebSocket. Both are
 * filled when DispatchLogic gives up on hosts and are read back as copied lists. Re-adding a host
 * already present moves it to the tail, so queue order follows the latest exclusion. Entries live
 * only in memory, with no size cap or removal.
 */
package com.zentezo.quasafen.dispatchcenter.cache

import com.dorvinia.socket.network.util.LogUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

object Excluder {
    private const val TAG = "QUASAFEN_DISPATCH.Exclude"
    private var httpExcluded = ConcurrentHashMap<String, ConcurrentLinkedQueue<String>>()

    private var wsExcluded = ConcurrentHashMap<String, ConcurrentLinkedQueue<String>>()

    fun addHttpExcluded(appId: String, host: String) {
        LogUtils.info(TAG, "addHttpExcluded() appId=$appId, host=$host")
        // Remove then add moves an existing host to the end; when the appId has no queue yet, a
        // new one is created holding just this host.
        if(httpExcluded[appId] != null) {
            httpExcluded[appId]?.remove(host)
            httpExcluded[appId]?.add(host)
        } else {
            val domainSet = ConcurrentLinkedQueue<String>()
            domainSet.add(host)
            httpExcluded[appId] = domainSet
        }
    }


    fun addWSExcluded(appId: String, host: String) {
        LogUtils.info(TAG, "addWSExcluded() appId=$appId, host=$host")
        // Same remove-then-add handling as the HTTP map, applied to WebSocket hosts.
        if(wsExcluded[appId] != null) {
            wsExcluded[appId]?.remove(host)
            wsExcluded[appId]?.add(host)
        } else {
            val domainSet = ConcurrentLinkedQueue<String>()
            domainSet.add(host)
            wsExcluded[appId] = domainSet
        }
    }

    fun getHttpExcluded(appId: String) : List<String>? {
        val domainSet = httpExcluded[appId]
        LogUtils.info(TAG, "getHttpExcluded() appId=$appId, host set=$domainSet")
        // toList copies the queue, so callers get a snapshot; null means nothing was ever excluded
        // for that appId.
        return domainSet?.toList()
    }

    fun getWSExcluded(appId: String) : List<String>? {
        val domainSet = wsExcluded[appId]
        LogUtils.info(TAG, "getWSExcluded() appId=$appId, host set=$domainSet")
        return domainSet?.toList()
    }

}
