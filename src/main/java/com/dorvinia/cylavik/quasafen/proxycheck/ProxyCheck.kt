package com.dorvinia.cylavik.quasafen.proxycheck

import android.content.Intent

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import com.dorvinia.cylavik.quasafen.util.ITHttpUtils
import com.dorvinia.socket.network.util.ApplicationUtils
import com.dorvinia.socket.network.util.NetUtil

import java.net.InetAddress

/**
 * Proxy check of the long connection: resolves the HTTP routers' hosts, asks the routers for proxy
 * addresses and hands the DNS results to the app process (broadcast QUASAFEN_DNSRESOLVE).
 */
object ProxyCheck {

    /** The addresses of each router URL's host, keyed by the URL; URLs without an answer are left out. */
    suspend fun queryHttpDns(urls: Array<String>): MutableMap<String, Array<InetAddress>> {
        val result = mutableMapOf<String, Array<InetAddress>>()
        for (url in urls) {
            val host = url.substringAfter("//").substringBefore("/").substringBefore(":")
            val addrs = ITHttpUtils.queryHttpDns(host, null, false)
            if (addrs.isNotEmpty()) {
                result[url] = addrs
            }
        }
        return result
    }

    /** Broadcasts the DNS results; nothing is sent for an empty map. */
    fun sendDnsData(dnsMap: MutableMap<String, Array<InetAddress>>) {
        if (dnsMap.isEmpty()) {
            return
        }
        val map = DNSResolveMap()
        map.mHttpAppdnsMap.putAll(dnsMap)
        val intent = Intent(BroadCaseEvent.DNSRESOLVE)
        intent.setPackage(ApplicationUtils.context.packageName)
        intent.putExtra(BroadCaseEvent.DNSKEY, map)
        ApplicationUtils.context.sendBroadcast(intent)
        NetUtil.info(NetUtil.logger, "the ProxyList, dns broadcast sent, size is ${dnsMap.size}")
    }

    /** The proxies that the routers hand out, in first-seen order without repeats. */
    suspend fun queryHttpProxy(urls: Array<String>, connection: IConnection): Array<InAddress> {
        val servers = LinkedHashSet<InAddress>()
        for (url in urls) {
            try {
                servers.addAll(connection.queryProxy(url))
            } catch (e: Exception) {
                NetUtil.warn(NetUtil.logger, "the ProxyList, query $url failed", e)
            }
        }
        return servers.toTypedArray()
    }
}
