/*
 * Binds UDP sockets within one shared coroutine scope whose supervisor job and handler log failed
 * coroutines instead of cancelling the scope. A second selector manager and factory stand ready in
 * case the primary selector has been closed.
 */
package com.braratix.dns.util.udp

import com.braratix.dns.util.selector.ActorSelectorManager
import com.braratix.dns.util.sockets.BoundDatagramSocket
import com.dorvinia.socket.network.util.NetUtil

import java.net.SocketException
import java.nio.channels.ClosedSelectorException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

import kotlin.coroutines.CoroutineContext

object NetContext:CoroutineScope {

    private val mCoHandler = CoroutineExceptionHandler { _, exception ->
        NetUtil.run {
            logger.warn("CoroutineException:", exception)
        }
    }
    override val coroutineContext: CoroutineContext = SupervisorJob() + mCoHandler

    private val selectorManager by lazy { ActorSelectorManager(coroutineContext) }

    private val factory = ASocketFactory(selectorManager, 30)

    private val selectorManagerBackUp by lazy { ActorSelectorManager(coroutineContext) }

    private val factoryBackUp = ASocketFactory(selectorManagerBackUp, 30)

    @Throws(SocketException::class)
    suspend fun createUdpSocket(): BoundDatagramSocket {
        // Only ClosedSelectorException switches to the backup factory; a SocketException or any
        // other failure from the primary bind reaches the caller.
        return try {
            factory.bind()
        } catch (e: ClosedSelectorException) {
            // The primary selector has been closed; bind through the backup one instead
            NetUtil.run {
                logger.warn("createUdpSocket error", e)
            }
            // If the backup selector is closed as well, this exception is not caught here.
            factoryBackUp.bind()
        }
    }
}
