package com.dorvinia.cylavik.quasafen.util

import com.dorvinia.socket.network.selector.SelectorManager
import com.dorvinia.socket.network.sockets.BoundDatagramSocket
import com.dorvinia.socket.network.sockets.Socket
import com.dorvinia.socket.network.sockets.aSocket
import com.dorvinia.socket.network.sockets.tcpNoDelay

import java.net.InetSocketAddress

import kotlinx.coroutines.sync.Semaphore

/**
 * Socket factory that limits the number of sockets being bound or connected at the same time.
 * Call [bind] or [connect] instead of using [aSocket] directly.
 *
 * @param maxConnections limit of concurrent bind or connect operations
 * @param selector the [SelectorManager] instance to be used to handle I/O
 */
class ASocketFactory(private val selector: SelectorManager, maxConnections: Int) {

    /**
     * The kotlinx Semaphore needs at least one permit, so maxConnections must be 1 or more or
     * construction throws.
     */
    private val semaphore = Semaphore(maxConnections)

    /**
     * Locks and binds a  udp socket
     * the permit is released as soon as binding returns or fails
     *
     */
    suspend fun bind(): BoundDatagramSocket {
        // The permit is taken before the try, so a cancelled acquire never releases a permit it
        // did not get.
        semaphore.acquire()

        return try {
            aSocket(selector).udp().bind()
        } finally {
            // The permit covers only the bind itself, not the socket's lifetime.
            semaphore.release()
        }
    }

    /**
     * Locks and connects a tcp client socket, the permit is released as soon as connecting returns or fails
     */
    suspend fun connect(address: InetSocketAddress): Socket {
        semaphore.acquire()

        return try {
            aSocket(selector).tcpNoDelay().tcp()
                    .connect(address)
        } finally {
            // The permit covers only the connect, so open sockets do not count toward the limit.
            semaphore.release()
        }
    }

}
