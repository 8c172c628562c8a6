/*
 * Resolves a domain by sending one DNS query over UDP to port 53 of the configured server and
 * parsing the reply. resolve tags the query with a random 16-bit ID and passes that ID and the
 * domain on to DnsMessage.parseResponse. A missing or failed reply becomes null, which resolve
 * turns into a DnsException.
 */
package com.dorvinia.cylavik.quasafen.resolve.dns

import com.dorvinia.cylavik.quasafen.resolve.NetworkInfo
import com.dorvinia.cylavik.quasafen2.utils.NetContext
import com.dorvinia.cylavik.quasafen2.utils.NetUtil
import io.ktor.network.sockets.Datagram
import io.ktor.utils.io.core.ByteReadPacket
import io.ktor.utils.io.core.readBytes
import kotlinx.coroutines.withTimeoutOrNull
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.security.SecureRandom

class Resolver(
    val address: InetAddress,
    val timeout:Int = 5000
) : IResolver {

    override suspend fun resolve(
        domain: Domain,
        info: NetworkInfo
    ): List<Record> {
        // The mask keeps the low 16 bits, so -1 becomes 65535.
        val randInt = random.nextInt() and 0xFFFF
        val udpData = DnsMessage.buildQuery(domain.domain, randInt)
        val responseData = udpCommunicate(udpData)
            ?: throw DnsException(domain.domain, "can't get answer")
        return DnsMessage.parseResponse(responseData, randInt, domain.domain)
    }

    private suspend fun udpCommunicate(question: ByteArray): ByteArray? {
        try {
            // use closes the socket even when returning from inside the block.
            NetContext.createUdpSocket().use { socket ->
                val packet =
                    ByteReadPacket(ByteBuffer.wrap(question, 0, question.size)) {
                        // the wrapped array needs no release
                    }
                val datagram = Datagram(
                    packet,
                    InetSocketAddress(address.hostAddress, 53)
                )
                socket.send(datagram)
                // timeout is in milliseconds; on expiry this yields null instead of throwing.
                val datagramRsp = withTimeoutOrNull(timeout.toLong()) {
                    socket.receive()
                }
                val result = datagramRsp?.packet?.readBytes()
                return result
            }
        } catch (e: Exception) {
            // Send or receive errors are logged and reported as null.
            NetUtil.logger.warn("udp error", e)
            return null
        }
    }

    companion object {
        /**
         * One generator is shared by every Resolver instance.
         */
        private val random = SecureRandom()
    }
}
