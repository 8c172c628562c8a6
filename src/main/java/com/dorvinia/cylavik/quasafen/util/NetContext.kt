/*
 * Keeps one app-wide coroutine scope for networking and hands out TCP and UDP sockets through a
 * primary factory. If the primary factory throws ClosedSelectorException, the call is retried once
 * on a second factory with its own selector manager. The scope uses a SupervisorJob, and uncaught
 * coroutine errors are only logged. The two extension functions wrap readable and writable ends in
 * new ByteChannels.
 */
package com.dorvinia.cylavik.quasafen.util

import com.dorvinia.socket.network.selector.ActorSelectorManager
import com.dorvinia.socket.network.sockets.AReadable
import com.dorvinia.socket.network.sockets.AWritable
import com.dorvinia.socket.network.sockets.BoundDatagramSocket
import com.dorvinia.socket.network.sockets.Socket
import com.dorvinia.socket.network.util.NetUtil
import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import java.net.InetSocketAddress
import java.net.SocketException
import java.nio.channels.ClosedSelectorException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

object NetContext : CoroutineScope {

    /**
     * This handler is registered under the CoroutineExceptionHandler key, so uncaught exceptions
     * from coroutines in this scope arrive here. It only logs them and does not rethrow.
     */
    private val mCoHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            NetUtil.warn(NetUtil.logger, "CoroutineException:", exception)
        }

    }

    /**
     * The SupervisorJob keeps one failing child from cancelling the scope or its siblings. Both
     * selector managers below share this context.
     */
    override val coroutineContext: CoroutineContext =  SupervisorJob() + mCoHandler

    private val selectorManager: ActorSelectorManager by lazy {
        ActorSelectorManager(this.coroutineContext)
    }

    /**
     * Passing selectorManager here reads the lazy value while the object initializes, so the
     * manager is built on first use of NetContext.
     */
    private val factory = ASocketFactory(selectorManager,30)

    private val selectorManagerBackUp: ActorSelectorManager by lazy {
        ActorSelectorManager(this.coroutineContext)
    }

    /**
     * This factory is used only by the ClosedSelectorException fallbacks below.
     */
    private val factoryBackUp = ASocketFactory(selectorManagerBackUp,30)

    /**
     * Only ClosedSelectorException switches to the backup factory. Any other exception, and any
     * failure of the backup attempt, reaches the caller.
     */
    suspend fun connectTcpSocket(address: InetSocketAddress): Socket {
        try{
            return factory.connect(address)
        }catch(ex:ClosedSelectorException){
            // the primary selector is closed, fall back to the backup one
            NetUtil.warn(NetUtil.logger, "connectTcpSocket error",ex)
            return factoryBackUp.connect(address)
        }
    }

    /**
     * Uses the same fallback rule as connectTcpSocket, calling bind with no arguments on each
     * factory.
     */
    @Throws(SocketException::class)
    suspend fun createUdpSocket(): BoundDatagramSocket {
        try{
            return factory.bind()
        }catch(ex:ClosedSelectorException){
            // the primary selector is closed, fall back to the backup one
            NetUtil.warn(NetUtil.logger, "createUdpSocket error",ex)
            return factoryBackUp.bind()
        }
    }

    fun AReadable.openReadChannel(): ByteReadChannel {
        val channel = ByteChannel(false)
        attachForReading(channel)
        return channel
    }

    /**
     * autoFlush is false by default, so bytes written to the returned channel may wait for an
     * explicit flush.
     */
    fun AWritable.openWriteChannel(autoFlush: Boolean = false): ByteWriteChannel {
        val channel = ByteChannel(autoFlush)
        attachForWriting(channel)
        return channel
    }

}
