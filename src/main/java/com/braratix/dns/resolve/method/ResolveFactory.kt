/*
 * Maps a ResolveMethod to a resolver and runs one A or AAAA lookup, returning ResolveRecords
 * tagged with that method. getResolve chooses the system resolver, DNS over HTTP or a raw UDP
 * query; the HTTP and UDP resolvers reach the endpoint that DNSResolveUtils.getDNSUrl gives. The
 * UDP path encodes and decodes through DnsMessage and pairs a reply with its query by a random
 * 16-bit id. Each resolver keeps only records of the requested type.
 */
package com.braratix.dns.resolve.method

import com.braratix.dns.model.ResolveRecord
import com.braratix.dns.util.DNSResolveUtils
import com.braratix.dns.util.http.HttpsCancelableUtils
import com.braratix.dns.util.udp.NetContext
import io.ktor.network.sockets.Datagram
import io.ktor.utils.io.core.ByteReadPacket
import io.ktor.utils.io.core.readBytes
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import kotlin.random.Random
import okhttp3.Dns
import org.json.JSONObject

/** One way of resolving a domain into records. */
interface IResolve {
    /** A records, or AAAA records when [ipv6]. */
    suspend fun queryIPs(domain: String, method: ResolveMethod, ipv6: Boolean): MutableList<ResolveRecord>
}

object ResolveFactory {

    /**
     * LOCAL, CUSTOM and any other method not listed use the system resolver.
     */
    fun getResolve(method: ResolveMethod): IResolve = when (method) {
        ResolveMethod.ALI_HTTP, ResolveMethod.TENCENT_HTTP, ResolveMethod.GOOGLE_HTTP -> HttpResolve
        ResolveMethod.ALI_UDP, ResolveMethod.GOOGLE_UDP -> UdpResolve
        else -> LocalResolve
    }

    private fun recordType(ipv6: Boolean) = if (ipv6) 28 else 1

    /** The system resolver. */
    private object LocalResolve : IResolve {
        /**
         * The system lookup gives no TTL, so these records carry ttl 0; addresses of the other IP
         * version are dropped.
         */
        override suspend fun queryIPs(domain: String, method: ResolveMethod, ipv6: Boolean): MutableList<ResolveRecord> =
            Dns.SYSTEM.lookup(domain).mapNotNull { it.hostAddress }
                .filter { DNSResolveUtils.getIpType(it) == recordType(ipv6) }
                .mapTo(mutableListOf()) { ResolveRecord(domain, it, recordType(ipv6), 0L, method) }
    }

    /**
     * DNS over HTTP (DNSResolveUtils.getDNSUrl). Tencent answers "ip;ip,ttl"; Ali and Google
     * answer JSON with an "Answer" array of {type, TTL, data}.
     */
    private object HttpResolve : IResolve {
        override suspend fun queryIPs(domain: String, method: ResolveMethod, ipv6: Boolean): MutableList<ResolveRecord> {
            val body = HttpsCancelableUtils.getForString(DNSResolveUtils.getDNSUrl(method, domain, ipv6), null)
            val list = mutableListOf<ResolveRecord>()
            if (method == ResolveMethod.TENCENT_HTTP) {
                val ttl = body.substringAfterLast(',', "0").trim().toLongOrNull() ?: 0L
                body.substringBefore(',').split(';').map { it.trim() }
                    .filter { DNSResolveUtils.getIpType(it) == recordType(ipv6) }
                    .forEach { list.add(ResolveRecord(domain, it, recordType(ipv6), ttl, method)) }
            } else {
                // A body with no Answer array yields an empty list; a body that is not JSON throws
                // JSONException.
                val answers = JSONObject(body).optJSONArray("Answer") ?: return list
                for (i in 0 until answers.length()) {
                    val answer = answers.getJSONObject(i)
                    val ip = answer.optString("data")
                    if (answer.optInt("type") == recordType(ipv6) && DNSResolveUtils.isIp(ip)) {
                        list.add(ResolveRecord(domain, ip, recordType(ipv6), answer.optLong("TTL"), method))
                    }
                }
            }
            return list
        }
    }

    /** A plain DNS query over UDP, port 53, to the server that DNSResolveUtils.getDNSUrl names. */
    private object UdpResolve : IResolve {
        override suspend fun queryIPs(domain: String, method: ResolveMethod, ipv6: Boolean): MutableList<ResolveRecord> {
            val server = DNSResolveUtils.getDNSUrl(method, domain, ipv6)
            // answers() returns nothing for a reply that carries another id.
            val id = Random.nextInt(0x10000)
            val socket = NetContext.createUdpSocket()
            try {
                val query = DnsMessage.query(id, domain, recordType(ipv6))
                socket.send(Datagram(ByteReadPacket(query), InetSocketAddress(InetAddress.getByName(server), 53)))
                val answer = socket.receive().packet.readBytes()
                return DnsMessage.answers(answer, id).filter { it.first == recordType(ipv6) }
                    .mapTo(mutableListOf()) { ResolveRecord(domain, it.third, it.first, it.second, method) }
            } finally {
                // The socket is closed whether sending, receiving or parsing succeeds or throws.
                socket.close()
            }
        }
    }

    /** RFC 1035 messages: one question out, the A/AAAA answers (type, ttl, ip) back. */
    internal object DnsMessage {
        fun query(id: Int, domain: String, type: Int): ByteArray {
            val out = ByteArrayOutputStream()
            // Header: the id in big-endian order, flags 0x0100 (recursion desired), one question,
            // and zero answer, authority and additional counts.
            out.write(byteArrayOf((id shr 8).toByte(), id.toByte(), 0x01, 0x00, 0, 1, 0, 0, 0, 0, 0, 0))
            // Each label goes out as a length byte followed by its ASCII bytes; a trailing dot is
            // trimmed so that no empty label is written.
            domain.trimEnd('.').split('.').forEach {
                val label = it.toByteArray(Charsets.US_ASCII)
                out.write(label.size)
                out.write(label)
            }
            // A zero byte ends the name. Then comes the type in two bytes with a zero high byte,
            // which fits 1 and 28, and then class 1 (IN).
            out.write(byteArrayOf(0, 0, type.toByte(), 0, 1))
            return out.toByteArray()
        }

        fun answers(message: ByteArray, id: Int): List<Triple<Int, Long, String>> {
            val buf = ByteBuffer.wrap(message)
            if (buf.short.toInt() and 0xffff != id) return emptyList()
            buf.short
            val questions = buf.short.toInt() and 0xffff
            val answers = buf.short.toInt() and 0xffff
            // Skips the authority and additional counts to reach the first question at byte 12;
            // each question is a name plus 4 bytes of type and class.
            buf.position(12)
            repeat(questions) { skipName(buf); buf.position(buf.position() + 4) }
            val result = mutableListOf<Triple<Int, Long, String>>()
            repeat(answers) {
                skipName(buf)
                val type = buf.short.toInt() and 0xffff
                buf.short
                // The unsigned 32-bit TTL is masked into a Long, so it never turns negative.
                val ttl = buf.int.toLong() and 0xffffffffL
                val length = buf.short.toInt() and 0xffff
                val data = ByteArray(length)
                buf.get(data)
                // Only 4-byte A data and 16-byte AAAA data become results; other answers are read
                // past.
                if ((type == 1 && length == 4) || (type == 28 && length == 16)) {
                    result.add(Triple(type, ttl, InetAddress.getByAddress(data).hostAddress!!))
                }
            }
            return result
        }

        /**
         * Steps over a name: labels until a zero byte, or a two-byte pointer (top bits 11) that
         * ends the name without being followed.
         */
        private fun skipName(buf: ByteBuffer) {
            while (true) {
                val len = buf.get().toInt() and 0xff
                when {
                    len == 0 -> return
                    len and 0xc0 == 0xc0 -> { buf.get(); return }
                    else -> buf.position(buf.position() + len)
                }
            }
        }
    }
}
