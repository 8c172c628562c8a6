package com.dorvinia.cylavik.quasafen.services.coreservices.connpool

import com.dorvinia.socket.network.util.NetUtil
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel

/**
 * The check of a proxy address before version 4 of the record header: the connection is taken as
 * it is, nothing is exchanged.
 */
class NoopValidator : Validator {
    override suspend fun validate(reader: ByteReadChannel, writer: ByteWriteChannel, inAddr: InAddress, timeout: Long): ValidateRecvData {
        inAddr.rdsTcpRcode = 0
        return ValidateRecvData(true, NetUtil.now())
    }

    companion object {
        val instance = NoopValidator()
    }
}
