/*
 * Wraps one TCP connection to an InAddress. connSocket opens the socket within timeOut, opens the
 * read and write channels, and hands them to the validator chosen at construction. That step sets
 * state to 1 (validated) or 3. close releases the channels and socket but leaves the fields and
 * state untouched, so callers must call connSocket first and check isValidated before using the
 * channels.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.ChannelRegValidator
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.NoopValidator
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.QueryValidator
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.ValidateResult
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.Validator
import com.dorvinia.cylavik.quasafen2.utils.NetContext
import com.dorvinia.cylavik.quasafen2.utils.NetUtil

import io.ktor.network.sockets.Socket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.cancel
import io.ktor.utils.io.close

import java.net.InetSocketAddress

import kotlinx.coroutines.withTimeoutOrNull

class Connection(
    val address: InAddress, private val timeOut: Long
) {
    /**
     * Chosen once from the address, so changing the address type or version later has no effect.
     */
    val validator: Validator
    var readChannel: ByteReadChannel? = null
        private set
    var writeChannel: ByteWriteChannel? = null
        private set
    var socket: Socket? = null
        private set
    var connectStartTime: Long = 0
        private set

    /**
     * Publicly writable and never updated within this class.
     */
    var lastActiveTime: Long = 0
    // 1: validated, 3: disconnected
    var state = 3
        private set

    init {
        validator = createValidator(address)
    }

    /**
     * Stays true after a failed validation or close, since socket is never reset to null.
     */
    fun isConnected(): Boolean = socket != null

    fun isValidated(): Boolean = state == 1

    private fun createValidator(address: InAddress): Validator {
        // Type 2 uses QueryValidator. Otherwise version 4 or above uses the ChannelRegValidator
        // singleton, so for example type 1 with version 3 gets NoopValidator.
        return if (address.type == 2) {
            QueryValidator()
        } else {
            if (address.ver >= 4) {
                // 消息管道
                ChannelRegValidator.instance
            } else {
                NoopValidator.instance
            }
        }
    }

    /**
     * Returns -1 only when no socket was created, and returns 0 even if validation then failed, so
     * isValidated is the real success check.
     */
    internal suspend fun connSocket(): Int {
        connectStartTime = NetUtil.now()
        socket = createSocket(address, timeOut)?.also {
            readChannel = it.openReadChannel()
            // With autoFlush off, written bytes stay buffered until the validator or a later
            // writer flushes them.
            writeChannel = it.openWriteChannel(autoFlush = false)
            validateConn(readChannel!!, writeChannel!!, address)
        }
        return if (socket == null) -1 else 0
    }

    suspend fun createSocket(address: InAddress, timeout: Long): Socket? {
        NetUtil.logger.info("createSocket   start: addr={},timeout={}", address, timeout)
        address.rdsTcpRcode = 1
        // withTimeoutOrNull yields null on timeout, which connSocket turns into -1.
        val socket = withTimeoutOrNull(timeout) {
            NetContext.connectTcpSocket(InetSocketAddress(address.addr, address.port))
        }
        NetUtil.logger.info("createSocket connected addr={}", address)

        return socket
    }

    suspend fun validateConn(
        reader: ByteReadChannel,
        writer: ByteWriteChannel,
        address: InAddress
    ): Int {
        // A null result counts as a failure, the same as an unsuccessful one.
        val result: ValidateResult? = validator.validate(reader, writer, address, timeOut)
        var validateState = 1
        if (result?.isSuccess() != true) {
            NetUtil.logger.info("EVENT_NET quasafen:validate failed, close {}", address)
            // Closes the resources on failure but keeps the references, so isConnected still
            // reports true.
            close()
            validateState = 3
        } else {
            NetUtil.logger.info("EVENT_NET  validateConn success")
        }
        this@Connection.state = validateState

        return validateState
    }

    fun close() {
        try {
            // One catch covers all three steps, so an exception in an earlier step skips the later
            // ones.
            readChannel?.cancel()
            writeChannel?.close()
            socket?.close()
        } catch (e: Exception) {
            NetUtil.logger.warn("close", e)
        }
    }
}
