package com.braratix.dns.util

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.NetworkInterface

object InetUtil {

    /**
     * Which IP versions the device's interfaces hold (loopback and link-local left aside):
     * 1 IPv4 only (or nothing), 2 IPv6 only, 3 both.
     */
    @JvmStatic
    fun getIpSupportType(): Int {
        var v4 = false
        var v6 = false
        try {
            NetworkInterface.getNetworkInterfaces()?.toList()?.forEach { nif ->
                nif.inetAddresses.toList().forEach {
                    if (!it.isLoopbackAddress && !it.isLinkLocalAddress) {
                        if (it is Inet4Address) v4 = true
                        if (it is Inet6Address) v6 = true
                    }
                }
            }
        } catch (e: Exception) {
        }
        return when {
            v4 && v6 -> 3
            v6 -> 2
            else -> 1
        }
    }
}
