/*
 * Holds shared constants and helpers for DNS resolution: resolver labels, result codes, per-method
 * query endpoints, a shared coroutine context and host-string checks. getDNSUrl picks an endpoint
 * from a ResolveMethod and an IPv4/IPv6 flag. getAddr turns resolved address strings into
 * InetAddress objects bound to the queried domain. getIpType, isIp and isDomain classify a host
 * string.
 */
package com.braratix.dns.util

import com.zentezo.component.basetool.common.TextUtils
import com.braratix.dns.resolve.method.ResolveMethod
import com.dorvinia.socket.network.util.IPUtils
import com.dorvinia.socket.network.util.LogUtils
import com.dorvinia.socket.network.util.NetUtil
import java.net.InetAddress
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.SupervisorJob

object DNSResolveUtils {
    val RESOLVE_SUCCESS = 0
    val RESOLVE_FALURE = -1

    val LOCAL = "LOCAL"
    val TENCENT = "TENCENT.HTTP"
    val ALI = "ALI.HTTP"
    val GOOGLE = "GOOGLE.HTTP"
    val OOF = "OOF.UDP"
    val ALI_UDP = "ALI.UDP"
    val GOOGLEUDP = "GOOGLE.UDP"

    val DNSPOD = "http://119.29.29.29/d?dn="
    val TENCENTDNS = "http://119.29.29.29/d?ttl=1&type=A&dn="
    val TENCENTDNS_AAAA = "http://119.29.29.29/d?ttl=1&type=AAAA&dn="

    val GOOGLEDNS = "https://dns.google/resolve?name="  //&type=aaaa&do=1 ipv6
    val PUBLICDNS = "https://dns.alidns.com/resolve?type=1&name=" //阿里 ipv4
    val PUBLICDNS_AAAA = "https://dns.alidns.com/resolve?type=28&name=" //阿里 ipv6

    val GOOGLE_DNS_SUFFIX = "&type=a&do=1"
    val GOOGLE_DNS_SUFFIX_AAAA = "&type=aaaa&do=1"

    val PUBLIC_DNS_SERVER_ADDRESS = "223.5.5.5" // 阿里ipv4
    val PUBLIC_DNS_SERVER_ADDRESS_AAAA = "2400:3200::1" // 阿里ipv6

    val GOOGLE_UDP_SERVR = "8.8.8.8" // 谷歌ipv4
    val GOOGLE_UDP_SERVR_AAAA = "2001:4860:4860::8888" // 谷歌 ipv6

    /**
     * Logs a coroutine failure twice: a short warning with only the message through NetUtil, then
     * the full throwable through LogUtils. It does not rethrow.
     */
    val mCoHandler: CoroutineExceptionHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            NetUtil.warn(NetUtil.logger,"解析发生异常CoroutineException:${exception.message}")
            LogUtils.error("QUASAFEN_DNS", exception)
        }
    }

    /**
     * The SupervisorJob lets one failed child coroutine end without cancelling its siblings, and
     * the handler above receives the uncaught exception.
     */
    val coroutineContext = SupervisorJob() + mCoHandler

    /**
     * Entries that are neither IPv4 nor IPv6 are skipped, and a null list yields an empty result.
     */
    fun getAddr(domain: String, ipList: List<String>?): List<InetAddress> {
        val list = arrayListOf<InetAddress>()
        ipList?.forEach {
            if (IPUtils.isIpv4(it)) {
                val byteArray = ByteArray(4)
                val splitArray = it.split(".")
                var j = 0
                splitArray.forEach { v1 ->
                    byteArray[j] = v1.toInt().toByte()
                    j++
                }
                list.add(InetAddress.getByAddress(domain, byteArray))
            } else if (IPUtils.isIpv6(it)) {
                // Brackets are dropped by decoding only the range between them, so "[::1]" is read
                // as "::1".
                val ec = if (it.startsWith("[") && it.endsWith("]")) {
                    InetAddressUtil.decodeIpv6(it, 1, it.length - 1)
                } else {
                    InetAddressUtil.decodeIpv6(it, 0, it.length)
                }
                if (ec != null) {
                    list.add(ec)
                } else {
                    // A null decode ends the loop and returns only what was collected so far, so
                    // later entries are not added.
                    return list
                }
            }
        }
        return list
    }

    /**
     * 获取dns解析链接
     */
    fun getDNSUrl(method: ResolveMethod, host: String, ipv6: Boolean): String {
        // HTTP methods return a full query URL with the host appended. The UDP methods return only
        // the resolver address and ignore host. Any other method, such as LOCAL, gets an empty
        // string. Example: ALI_HTTP with ipv6 true gives PUBLICDNS_AAAA followed by the host.
        return when (method) {
            ResolveMethod.TENCENT_HTTP -> if (ipv6) {
                TENCENTDNS_AAAA + host
            } else TENCENTDNS + host

            ResolveMethod.ALI_HTTP -> if (ipv6) PUBLICDNS_AAAA + host else PUBLICDNS + host
            ResolveMethod.GOOGLE_HTTP -> if (ipv6) GOOGLEDNS + host + GOOGLE_DNS_SUFFIX_AAAA else GOOGLEDNS + host + GOOGLE_DNS_SUFFIX
            ResolveMethod.GOOGLE_UDP -> if (ipv6) GOOGLE_UDP_SERVR_AAAA else GOOGLE_UDP_SERVR
            ResolveMethod.ALI_UDP -> if (ipv6) PUBLIC_DNS_SERVER_ADDRESS_AAAA else PUBLIC_DNS_SERVER_ADDRESS
            else -> ""
        }
    }

    /**
     * 获取dns pod 链接
     *
     * @param host
     * @return
     */
    fun getDnsPodUrl(host: String): String {
        // An empty host leaves the bare DNSPOD prefix.
        var url = DNSPOD
        if (!TextUtils.isEmpty(host)) {
            url += host
        }
        return url
    }

    // 1 = A (ipv4), 28 = AAAA (ipv6), 0 = unknown
    fun getIpType(host: String): Int {
        return when {
            IPUtils.isIpv4(host) -> {
                1
            }
            IPUtils.isIpv6(host) -> {
                28
            }
            else -> {
                0
            }
        }
    }

    fun isDomain(host: String): Boolean {
        // Characters up to and including space are trimmed first. The repeated group needs labels
        // of at least two characters, each ending in a dot, so "ab.com" matches but "a.com" does
        // not. The remainder only has to start with a letter, digit, hyphen or underscore and
        // contain no space.
        return host.trim { it <= ' ' }.matches(Regex("^([a-zA-Z\\d][a-zA-Z\\d\\-_]+\\.)+[a-zA-Z\\d\\-_][^ ]*$"))
    }

    fun isIp(host: String): Boolean {
        return IPUtils.isIpv4(host) || IPUtils.isIpv6(host)
    }

    fun getDEFAULT_TIMEOUT(): Long {
        return 10000
    }
}
