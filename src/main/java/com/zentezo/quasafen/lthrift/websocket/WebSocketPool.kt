/*
 * Keeps a process-wide pool of WSConnection deques keyed by appId, ordered so that the head tends
 * to be the cheapest connection by connCost. cacheConnection inserts each connection at the head
 * or the tail, and getConnection reads the head. eliminateConn closes and drops one idle
 * connection other than the head, and removeConnection deletes a connection and clears the key
 * once its deque is empty. The URL map is only read here.
 */
package com.zentezo.quasafen.lthrift.websocket

import android.os.Build
import com.zentezo.quasafen.lthrift.utils.Comm
import com.dorvinia.socket.network.util.LogUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque

object WebSocketPool {

    private val TAG = Comm.TAG_PRE + ".WebSocketPool"

    // 存储有序连接池, key: appId, value:连接
    private val webSocketPool: ConcurrentHashMap<String, ConcurrentLinkedDeque<WSConnection>> =
        ConcurrentHashMap()

    // 按 appId 存储的域名列表
    private val appIdPool: MutableMap<String, List<String>> = mutableMapOf()

    /**
     * 缓存连接
     * 消耗小于队首连接的放到队首, 否则放到队尾; 获取连接时总是取队首的连接
     */
    fun cacheConnection(appId: String, connection: WSConnection) {
        // ConcurrentLinkedDeque needs API 21, so below Lollipop nothing is cached and
        // getConnection returns null for every appId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val deque = webSocketPool[appId]
            // A missing or empty deque is replaced by a new one that holds only this connection.
            if (deque.isNullOrEmpty()) {
                webSocketPool[appId] =
                    ConcurrentLinkedDeque<WSConnection>().apply { offer(connection) }
            } else {
                // Only the head is compared, so the deque is not fully sorted: costs 50 then 30
                // give [30, 50], but adding 40 then goes to the tail, giving [30, 50, 40].
                if (connection.connCost < deque.first().connCost) {
                    deque.addFirst(connection)
                } else {
                    deque.addLast(connection)
                }
            }
        }
    }

    /**
     * 淘汰使用慢的链接: 关闭并移除队首以外第一条不在发送中的连接
     */
    fun eliminateConn(appId: String, connection: WSConnection): Boolean {
        val deque = webSocketPool[appId]
        // With zero or one connection nothing is eliminated, and the loop below skips index 0, so
        // this method never removes the head.
        if (deque == null || deque.size <= 1) {
            LogUtils.debug(TAG, "eliminateConn() not need eliminate connection")
            return false
        }
        val each = deque.iterator()
        var index = 0
        var needEliminateConn: WSConnection? = null

        while (each.hasNext()) {
            val tempConn = each.next()
            // The head is skipped because getConnection hands it out. The first later connection
            // that is not sending is closed with WS_SLOW_CONNECTION and removed through the
            // iterator.
            if (index > 0 && !tempConn.isSending()) {
                tempConn.close(WSErrorCode.WS_SLOW_CONNECTION, "Close slow connection")
                needEliminateConn = tempConn
                each.remove()
                break
            }
            index++
        }

        if (needEliminateConn != null) {
            LogUtils.info(
                TAG,
                "eliminateConn() eliminate connection. appId=${needEliminateConn.appId}, " +
                    "url=${needEliminateConn.url}, connCost=${needEliminateConn.connCost}"
            )
            return true
        }
        return false
    }

    /**
     * 移除连接
     */
    fun removeConnection(appId: String, connection: WSConnection): Boolean {
        // This is false when the appId has no deque or the deque does not contain the connection.
        var isRemove = webSocketPool[appId]?.remove(connection) ?: false
        // 当连接池为空时, 移除key
        if (webSocketPool[appId]?.isEmpty() == true) {
            webSocketPool.remove(appId)
        }
        LogUtils.debug(
            TAG, "removeConnection() remove connection $isRemove. appId=$appId, url=${connection.url}"
        )
        return isRemove
    }

    /**
     * 获取可用域名
     */
    fun getUrls(appId: String): List<String>? {
        return appIdPool[appId]
    }

    /**
     * 获取可用连接, 默认是选取更快的一条链接
     */
    fun getConnection(appId: String): WSConnection? {
        return webSocketPool[appId]?.first()
    }

    /**
     * 获取连接池内链接数量.
     */
    fun getConnSize(appId: String): Int {
        return webSocketPool[appId]?.size ?: 0
    }

}
