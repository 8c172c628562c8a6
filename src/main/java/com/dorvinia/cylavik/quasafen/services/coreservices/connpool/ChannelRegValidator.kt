package com.dorvinia.cylavik.quasafen.services.coreservices.connpool

import com.dorvinia.socket.network.util.NetUtil
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel

/**
 * The check of a proxy address from version 4 of the record header on, where the channel SDK
 * registers its channel over the new connection. The registration's wire form belongs to the
 * channel SDK, which no registry serves and the tree does not hold (its AppResources stand-in
 * keeps only the token and key-values), so this takes the connection as it is, like NoopValidator.
 */
class ChannelRegValidator : Validator {
    override suspend fun validate(reader: ByteReadChannel, writer: ByteWriteChannel, inAddr: InAddress, timeout: Long): ValidateRecvData {
        NetUtil.info(NetUtil.logger, "EVENT_NET  channel registration not exchanged, ver=${inAddr.ver}")
        inAddr.rdsTcpRcode = 0
        return ValidateRecvData(true, NetUtil.now())
    }

    companion object {
        val instance = ChannelRegValidator()
    }
}
