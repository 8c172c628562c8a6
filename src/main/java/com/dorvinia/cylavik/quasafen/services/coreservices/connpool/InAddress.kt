/*
 * Describes one endpoint as a host, port and type, plus a lazily resolved address and
 * per-connection bookkeeping fields. The companion turns host names into endpoints, either through
 * HTTP DNS or the system resolver, building one endpoint per resolved address and port.
 * resolveDNSMul resolves several hosts concurrently and reads addresses stored by saveDNSCacheList
 * before resolving again. Equality and ordering both read addr, so comparing or sorting endpoints
 * can trigger resolution.
 */
package com.dorvinia.cylavik.quasafen.services.coreservices.connpool

import androidx.annotation.Keep
import com.dorvinia.cylavik.quasafen.util.ITHttpUtils
import com.dorvinia.socket.network.util.IPUtils
import com.dorvinia.socket.network.util.NetUtil
import java.io.Serializable
import java.net.InetAddress
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

class InAddress(
    val host: String, val port: Int, val type: Int,
    var address: InetAddress? = null,
    val ver: Int = QuasaFenRecord.HEADER_VER.toInt()
) : Comparable<InAddress>, Serializable {

    /**
     * Leaves host empty, so the lazy addr returns the given address without resolving, and
     * toString prints an empty host part.
     */
    constructor(address: InetAddress, port: Int, type: Int) : this("", port, type, address)

    @Keep
    companion object {
        private const val serialVersionUID = 0x0001L
        const val HOST_TYPE_LIZHI = 0
        const val HOST_TYPE_APPA = 1
        const val HC = 1
        const val DNS = 2

        // The shared empty result that the parse methods return when nothing resolves.
        val EMPTY_ADDR = arrayOf<InAddress>()

        /**
         * 通过srv中获取到域名、端口数组域名解析出IP
         * @param host 域名数组
         * @param port 端口
         * @return 如果域名多，只要其中一个域名能解析出来就行
         */
        fun parse2Addr(host: Array<String>, port: IntArray, reportData: JSONObject?): Array<InAddress> {
            // Hosts are tried in array order and the loop stops at the first one yielding any
            // endpoints; if every host fails or the array is empty, EMPTY_ADDR is returned.
            for (h in host) {
                val addr = parse2Addr(h, port, true, reportData) // 返回第一个能解析出地址的域名的结果
                if (addr.isNotEmpty()) {
                    return addr
                }
            }
            return EMPTY_ADDR
        }

        fun parse2Addr(host: String, ports: IntArray, tryHttpDns: Boolean, reportData: JSONObject?): Array<InAddress> {
            NetUtil.now()
            // Any exception from either resolver is logged and turned into EMPTY_ADDR, so callers
            // only ever see an empty array, never a thrown error.
            return try {
                // runBlocking blocks the calling thread until the HTTP DNS query completes.
                val addrs = if (tryHttpDns) runBlocking { ITHttpUtils.queryHttpDns(host, reportData, false) } else {
                    InetAddress.getAllByName(host).also {
                        NetUtil.now()
                    }
                }
                this@Companion.toInAddress(host, addrs, ports)
            } catch (e: Exception) {
                NetUtil.warn(NetUtil.logger, "Parse Host, Unknown Host Exception:${e.message}")
                NetUtil.now()
                EMPTY_ADDR
            }
        }

        /** Router hosts' addresses that answered before, tried before resolving them again. */
        private val dnsCache = java.util.concurrent.ConcurrentHashMap<String, Array<InetAddress>>()

        fun saveDNSCacheList(host: String, addrs: Array<InetAddress>) {
            dnsCache[host] = addrs
        }

        /**
         * Resolves every host at once (the cached addresses of a host first) and emits its
         * addresses, one for each port, as they come.
         */
        @OptIn(kotlinx.coroutines.FlowPreview::class)
        fun resolveDNSMul(hosts: Array<String>, ports: IntArray, reportData: JSONObject?): kotlinx.coroutines.flow.Flow<InAddress> =
            hosts.asFlow().flatMapMerge { host ->
                flow {
                    val start = NetUtil.now()
                    // A cache hit skips network resolution entirely; a miss falls back to HTTP DNS
                    // through parse2Addr.
                    val addrs = dnsCache[host]?.let { toInAddress(host, it, ports) } ?: parse2Addr(host, ports, true, reportData)
                    // Every endpoint of a host gets the same elapsed time measured from this
                    // flow's start, including cache hits.
                    addrs.forEach { it.resolveTime = NetUtil.now() - start }
                    emitAll(addrs.asFlow())
                }.flowOn(Dispatchers.IO)
            }

        private fun toInAddress(
            host: String,
            inetAddresses: Array<InetAddress>,
            ports: IntArray
        ): Array<InAddress> {
            // Ports form the outer loop, so 2 ports and 3 addresses give 6 endpoints grouped by
            // port: p1 with a1..a3, then p2 with a1..a3.
            return ports.map { port ->
                inetAddresses.map { addr ->
                    InAddress(host, port, DNS, addr).apply {
                        from = From.TCP
                    }
                }
            }.flatten().toTypedArray()
        }

        @JvmStatic
        fun address2Int(address: InAddress?): Int {
            var result = 0
            try {
                // Reading addr forces lazy resolution when no address was set. A null endpoint or
                // any exception leaves the result at 0.
                if (address?.addr != null) {
                    val addrBytes: ByteArray? = address.addr.address
                    // 仅取前4个字节（IPv4）按大端拼成int
                    if (addrBytes != null && addrBytes.size >= 4) {
                        result = ((addrBytes[0].toInt() and 255) shl 24) or
                                ((addrBytes[1].toInt() and 255) shl 16) or
                                ((addrBytes[2].toInt() and 255) shl 8) or
                                (addrBytes[3].toInt() and 255)
                    }
                }
            } catch (e: Exception) {
                NetUtil.info(NetUtil.logger,"address2Int,message is ${e.message}")
            }
            return result
        }

        /**
         * 将地址数组转换成字符串打印, 用于日志
         * @param ainetaddress 地址数组
         * @return 字符串
         */
        fun InetAddressArrayToString(ainetaddress: Array<InetAddress?>): String {
            val stringbuffer = StringBuffer()
            val i = ainetaddress.size
            for (j in 0 until i) {
                val inetaddress = ainetaddress[j]
                // A comma comes before each entry, giving a leading comma; null entries print as
                // "null" and an empty array gives "".
                stringbuffer.append(",").append(inetaddress)
            }
            return stringbuffer.toString()
        }

        fun isTLS(address: InAddress?): Boolean {
            // True only when the type is HOST_TYPE_APPA and ver is 3; a null endpoint gives false.
            return address != null && address.type == HOST_TYPE_APPA && address.ver == 3
        }
    }

    enum class From {
        TCP, HTTP, HTTP_BAK
    }

    var from: From = From.TCP
    val addr: InetAddress by lazy {
        runBlocking {
            if (address != null) {
                NetUtil.info(NetUtil.logger,"EVENT_NET  addr is return address,address is $address")
                return@runBlocking address!!
            }
            if (IPUtils.isIpv4(host) || IPUtils.isIpv6(host)) {
                InetAddress.getByName(host)
            } else {
                val address = ITHttpUtils.queryHttpDns(host, null, false)
                if (address.isNotEmpty()) {
                    address[0]
                } else {
                    null
                }
            }.also {
                this@InAddress.address = it
            } ?: InetAddress.getByAddress(host, byteArrayOf(127, 0, 0, 1))
        }
    }
    var connId = -1L
    var errMsg: String? = ""
    var hostType = 0
    var dnsType: String = "all_resolve_failure"
    var index = -1
    var proxyList: Array<InAddress>? = null
    var resolveTime: Long = 0
    var resolveType = 0
    var key: ByteArray? = null
    var resolveStatus = 0
    var connSocketTime: Long = 0
    var rdsTcpRcode: Int = 1000 //rds_tcp接口状态值

    var retryCount: Int = 3
        set(value) {
            // Clamps to the range 1..3, so 5 becomes 3 and 0 becomes 1.
            field = min(3, max(1, value))
        }

    override fun equals(other: Any?): Boolean {
        if (other !is InAddress) {
            return false
        } else {
            // Comparing addr resolves both endpoints lazily, so equals can block on DNS.
            return this.type == other.type &&
                    this.port == other.port &&
                    this.host == other.host &&
                    this.addr == other.addr
        }
    }

    override fun toString(): String {
        var stat = "hc"
        // Types 1 to 4 map to labels; any other type keeps the default "hc".
        when (this.type) {
            1 -> stat = "hc"
            2 -> stat = "dns"
            3 -> stat = "svr_dns"
            4 -> stat = "wap_hc"
        }

        // Prints address, not addr, so it never triggers resolution and shows null before
        // resolving.
        return "$host/${address?.hostAddress}:${port}(${stat}) ver=${this.ver}"
    }

    override fun compareTo(other: InAddress): Int {
        // Orders by type, then port, then host, and finally by the difference of the addr hash
        // codes.
        var result = this.type - other.type
        if (result != 0) {
            return result
        } else {
            result = this.port - other.port
            return if (result != 0) {
                result
            } else {
                result = this.host.compareTo(other.host)
                if (result != 0) {
                    return result
                } else {
                    result = this.addr.hashCode() - other.addr.hashCode()
                    result
                }
            }
        }
    }


}
