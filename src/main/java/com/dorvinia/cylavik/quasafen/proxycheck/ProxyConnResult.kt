/*
 * Checks whether each proxy address can be reached over TCP. startConnect walks the list in order
 * and opens and closes one socket per proxy on the IO dispatcher. It keeps a timed entry only for
 * proxies that connect, so the map it returns holds the same entries as the broadcast.
 */
package com.dorvinia.cylavik.quasafen.proxycheck

import android.content.Intent

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import com.dorvinia.socket.network.util.ApplicationUtils
import com.dorvinia.socket.network.util.NetUtil

import java.net.InetSocketAddress
import java.net.Socket

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Connects to each proxy once (TCP, 5 s at most) and broadcasts the results to the app process
 * (QUASAFEN_HCADDRESS), where QuasaFenSvcProxy keeps them.
 */
class ProxyConnResult {

    suspend fun startConnect(proxies: Array<InAddress>): HashMap<ProxyConnectKey, ProxyConnectResult> {
        val results = HashMap<ProxyConnectKey, ProxyConnectResult>()
        for (proxy in proxies) {
            // Two proxies that match on address, port, type, host name and version share one key,
            // so the later success overwrites the earlier one.
            val key = ProxyConnectKey(proxy.addr.hostAddress, proxy.port, proxy.type, proxy.host, proxy.ver)
            val result = ProxyConnectResult()
            val start = NetUtil.now()
            val connected = withContext(Dispatchers.IO) {
                try {
                    Socket().use { it.connect(InetSocketAddress(proxy.addr, proxy.port), CONNECT_TIMEOUT) }
                    true
                } catch (e: Exception) {
                    NetUtil.warn(NetUtil.logger, "the ProxyList, connect $key failed", e)
                    false
                }
            }
            if (connected) {
                // connTime spans the connect plus the socket close, e.g. now() 1000 before and
                // 1040 after gives 40; the other result fields stay 0 and false.
                result.connTime = NetUtil.now() - start
                results[key] = result
            }
        }
        // The broadcast goes out even when no proxy connected, carrying an empty map.
        val intent = Intent(BroadCaseEvent.HCADDRESS)
        intent.setPackage(ApplicationUtils.context.packageName)
        intent.putExtra(BroadCaseEvent.KEY, results)
        ApplicationUtils.context.sendBroadcast(intent)
        return results
    }

    companion object {
        const val CONNECT_TIMEOUT = 5000
    }
}
