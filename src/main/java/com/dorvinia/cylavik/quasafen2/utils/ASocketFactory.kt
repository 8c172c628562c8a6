/*
 * Opens ktor UDP and TCP sockets on a shared selector, gating each open behind one shared
 * semaphore.
 */
package com.dorvinia.cylavik.quasafen2.utils

import io.ktor.network.selector.SelectorManager
import io.ktor.network.sockets.BoundDatagramSocket
import io.ktor.network.sockets.Socket
import io.ktor.network.sockets.aSocket
import io.ktor.network.sockets.tcpNoDelay
import java.net.InetSocketAddress
import kotlinx.coroutines.sync.Semaphore

/**
 * @param maxConcurrency 此selector允许并发执行的IO任务的数量.
 */
class ASocketFactory(
    private val selector: SelectorManager,
    maxConcurrency: Int,
) {

    /**
     * A permit is taken before bind or connect and released in finally once the socket is returned
     * or the call throws. It therefore caps opens in progress, not sockets held open.
     */
    private val connectionLimit = Semaphore(maxConcurrency)

    suspend fun bind(): BoundDatagramSocket {
        connectionLimit.acquire()
        try {
            val socket = aSocket(selector).udp().bind()
            return socket
        } finally {
            connectionLimit.release()
        }
    }

    suspend fun connect(address: InetSocketAddress): Socket {
        connectionLimit.acquire()
        try {
            // Nagle's algorithm is turned off for the connected socket.
            val socket = aSocket(selector).tcpNoDelay().tcp().connect(address)
            return socket
        } finally {
            connectionLimit.release()
        }
    }
}
