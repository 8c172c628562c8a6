/*
 * Tells whether a string is an IPv4 or IPv6 literal; both checks return false for null.
 */
package com.dorvinia.socket.network.util

/** Tells IP literals from host names. */
class IPUtils {
    companion object {
        private val IPV4 = Regex("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$")

        fun isIpv4(ip: String?): Boolean = ip != null && IPV4.matches(ip)

        /** Plain or bracketed ("[::1]") IPv6 literals. */
        fun isIpv6(ip: String?): Boolean {
            if (ip.isNullOrEmpty() || !ip.contains(":")) return false
            // "[::1]" becomes "::1" before it is decoded.
            val bare = if (ip.startsWith("[") && ip.endsWith("]")) ip.substring(1, ip.length - 1) else ip
            return bare.isNotEmpty() && com.braratix.dns.util.InetAddressUtil.decodeIpv6(bare, 0, bare.length) != null
        }
    }
}
