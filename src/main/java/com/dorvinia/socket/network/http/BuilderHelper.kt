/*
 * Configures a caller-supplied OkHttpClient.Builder with per-call timing and status reporting,
 * hostname resolution through DnsManager, and a TLS socket factory built from the trust manager
 * that HTTPSVerifUtils returns. The one-argument setBuilder applies the same setup with no extra
 * trust managers, event listener or DNS listener.
 */
package com.dorvinia.socket.network.http

import com.dorvinia.cylavik.weaknetwork.listener.DnsListener
import com.dorvinia.cylavik.weaknetwork.stn.IHttpConnListener
import com.dorvinia.cylavik.weaknetwork.stn.ResponseEvent
import com.dorvinia.cylavik.weaknetwork.stn.WeakNetWorkFactory
import com.dorvinia.socket.network.util.RDStatUtils
import com.braratix.dns.DnsManager
import okhttp3.Dns
import okhttp3.EventListener
import okhttp3.OkHttpClient
import java.net.InetAddress
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager

class BuilderHelper {

    fun setBuilder(builder:OkHttpClient.Builder){
        setBuilder(builder,null,null,null)
    }

    fun setBuilder(builder:OkHttpClient.Builder,trustMangers: Array<TrustManager>?,
                   eventListener: EventListener?,dnsListener: DnsListener?) {
        // Only onCallEnd reports: the costs, statuses, sizes and error message of each finished
        // call go to RDStatUtils, while connection ends are ignored.
        builder.eventListenerFactory(WeakNetWorkFactory(object : IHttpConnListener {
            override fun onConnEnd(responseEvent: ResponseEvent) {
            }

            override fun onCallEnd(responseEvent: ResponseEvent) {
                RDStatUtils.postEventHttpEnd(
                    responseEvent.domain,
                    responseEvent.ip,
                    responseEvent.path,
                    responseEvent.dnsCost,
                    responseEvent.sslCost,
                    responseEvent.connCost,
                    responseEvent.callCost,
                    responseEvent.sslStatus,
                    responseEvent.connStatus,
                    responseEvent.callStatus,
                    responseEvent.isReuse, responseEvent.sendSize,
                    responseEvent.recvSize,
                    responseEvent.errMsg
                )
            }
        },eventListener,dnsListener))
        builder.dns(object : Dns {
            override fun lookup(hostname: String): List<InetAddress> {
                // A null result from DnsManager becomes an empty address list instead of a null
                // return.
                return DnsManager.lookup(hostname) ?: emptyList()
            }
        })
        // sslSocketFactory is the last step, so any exception here leaves the builder's TLS
        // settings as they were before this call.
        try {
            val host = HTTPSVerifUtils.getTrustMgr(trustMangers)
            val context = SSLContext.getInstance("TLS")
            context.init(null, arrayOf<TrustManager>(host), null)
            builder.sslSocketFactory(context.getSocketFactory(), host)
        } catch (e: Exception) {

        }
    }
}
