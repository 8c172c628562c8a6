/*
 * Wraps an OkHttp WebSocket with connection metadata and a counter of sends awaiting replies. The
 * build methods set a field and return this so calls chain; other calls delegate to the socket and
 * yield false, zero or null while none is attached. Each send raises the counter and onResponse
 * lowers it, so isSending holds while replies are outstanding.
 */
package com.zentezo.quasafen.lthrift.websocket

import com.zentezo.quasafen.lthrift.utils.Comm
import kotlinx.atomicfu.AtomicInt
import kotlinx.atomicfu.atomic
import okhttp3.Request
import okhttp3.WebSocket
import okio.ByteString

class WSConnection(var appId: String?, var url: String?) : IConnection {


    private val TAG = Comm.TAG_PRE + ".WSConnection"


    var webSocket: WebSocket? = null

    //连接时间
    var connTime: Long = 0


    //连接状态码
    var connCode = 0

    //连接成功耗时 毫秒
    var connCost: Long = 0

    //正在发送的请求的数量
    private val sendCount: AtomicInt = atomic(0)


    fun buildConnCode(connCode: Int): WSConnection {
        this.connCode = connCode
        return this
    }

    fun buildConnCost(connCost: Long): WSConnection {
        this.connCost = connCost
        return this
    }

    fun buildConnTime(connTime: Long): WSConnection {
        this.connTime = connTime
        return this
    }

    fun buildWebSocket(webSocket: WebSocket?): WSConnection {
        this.webSocket = webSocket
        return this
    }


    override fun cancel() {
        webSocket?.cancel()
    }

    override fun close(code: Int, reason: String?): Boolean {
        return webSocket?.close(code, reason)?:false
    }

    override fun isSending(): Boolean {
        return sendCount.value > 0
    }

    fun onResponse() {
        // Not floored at zero; an extra call drives the count negative, making isSending false.
        sendCount.decrementAndGet()
    }

    override fun queueSize(): Long {
        return webSocket?.queueSize() ?: 0L
    }

    override fun request(): Request? {
        return webSocket?.request()
    }

    override fun send(text: String?): Boolean {
        // Counted before sending, so a null socket or a rejected send still leaves the counter
        // raised.
        sendCount.incrementAndGet()
        return webSocket?.send(text)?:false
    }

    override fun send(bytes: ByteString?): Boolean {
        sendCount.incrementAndGet()
        return webSocket?.send(bytes) ?: false
    }

}
