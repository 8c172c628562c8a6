/*
 * Sends a fixed number of timed GET requests to one URL through the local FPA HTTP proxy and
 * returns one SinglePackageHttpResult per request. On construction it builds an OkHttpClient that
 * registers a proxy chain for the URL's host and port and sends all traffic to the proxy's local
 * port. While a request runs, OkHttp events reach this object as OnHttpListener callbacks;
 * onConnectEnd stores the connection timings in mEvent. buildSinglePackage then reads mEvent and
 * clears it. stop() only clears isRunning, so the loop in run() ends before its next request.
 */
package com.dorvinia.quasafen.check.command.net.fpa

import android.net.Uri

import com.dorvinia.quasafen.check.command.net.NetCommandTask
import com.dorvinia.quasafen.check.command.net.http.HttpEvent
import com.dorvinia.quasafen.check.command.net.http.HttpEventFactory
import com.dorvinia.quasafen.check.command.net.http.OnHttpListener
import com.dorvinia.quasafen.check.command.net.http.SinglePackageHttpResult
import com.dorvinia.socket.network.util.LogUtils
import com.dorvinia.socket.network.util.TAGUtils

import io.agora.fpa.proxy.FpaHttpProxyChainConfig
import io.agora.fpa.proxy.FpaProxyService

import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

class FpaTask(var url: String,
              var count: Int,
              var interval: Long,
              var isKeepAlive: Boolean)
    : NetCommandTask<List<SinglePackageHttpResult>>(), OnHttpListener {

    private val TAG = TAGUtils.TAG_CHECK + ".FpaTask"

    /**
     * This value, in seconds, applies to the connect, read, write and whole-call timeouts.
     */
    private val TIMEOUT = 15L

    private var currentCount = 0
    private var client: OkHttpClient? = null

    /**
     * Holds connection timings from the last request; it stays null when a pooled connection is
     * reused, because no connect happens then.
     */
    private var mEvent: HttpEvent? = null

    /**
     * A URL without "://" is taken as a bare host and returned whole.
     */
    private fun getHost(): String {
        return if (url.contains("://")) {
            val uri = Uri.parse(url)
            uri.host ?: ""
        } else {
            url
        }
    }

    private fun getPort(): Int {
        val uri = Uri.parse(url)
        // Only the scheme decides the port, so a port written in the URL is ignored.
        return if (uri.scheme == "https") 443 else 80
    }

    private fun getChainId(): Int {
        val chainId = Uri.parse(url).getQueryParameter("chainId")
        // Falls back to 416 when the chainId query parameter is missing or empty; a value that is
        // not a number throws NumberFormatException.
        return if (chainId.isNullOrEmpty()) 416 else chainId.toInt()
    }

    private fun httpClient(isKeepAlive: Boolean, listener: OnHttpListener?): OkHttpClient {
        val builder = OkHttpClient.Builder()

        // With keep-alive, one idle connection is pooled for 3 minutes so later requests can reuse
        // it; otherwise no idle connection is kept, so each request opens a new one.
        if (isKeepAlive) {
            builder.connectionPool(ConnectionPool(1, 3L, TimeUnit.MINUTES))
        } else {
            builder.connectionPool(ConnectionPool(0, 100L, TimeUnit.MILLISECONDS))
        }

        builder.connectTimeout(TIMEOUT, TimeUnit.SECONDS)
        builder.readTimeout(TIMEOUT, TimeUnit.SECONDS)
        builder.writeTimeout(TIMEOUT, TimeUnit.SECONDS)
        builder.callTimeout(TIMEOUT, TimeUnit.SECONDS)

        val protocols: MutableList<Protocol> = ArrayList()
        protocols.add(Protocol.HTTP_2)
        protocols.add(Protocol.HTTP_1_1)
        builder.protocols(protocols)

        listener?.apply {
            builder.eventListenerFactory(HttpEventFactory(this))
        }


        //需要代理的地址，如果 addChainInfo 的第4个参数为true，代表走代理
        val chainBuilder = FpaHttpProxyChainConfig.Builder()
        // Proxying is turned on for this host, port and chain, and fallbackWhenNoChainAvailable is
        // false.
        chainBuilder.addChainInfo(getChainId(), getHost(), getPort(), true).fallbackWhenNoChainAvailable(false)
        FpaProxyService.getInstance().setOrUpdateHttpProxyChainConfig(chainBuilder.build())


        // All requests go to the HTTP proxy on loopback, at the port the FPA service reports.
        builder.proxy(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", FpaProxyService.getInstance().httpProxyPort)));
        return builder.build()
    }

    override fun run(): List<SinglePackageHttpResult>? {

        isRunning = true
        currentCount = 0
        results = ArrayList()
        var time = 0L

        while (isRunning && currentCount < count) {

            try {
                val request: Request = Request.Builder().url(url).build()
                time = System.currentTimeMillis()
                // If client is null, response is null too and the request counts as failed.
                val response: Response? = client?.newCall(request)?.execute()
                val success = response?.code == 200
                val totalCost = System.currentTimeMillis() - time

                LogUtils.info(TAG, "run() code=${response?.code}, isKeepAlive=$isKeepAlive, url=$url")

                // Closing the response releases its connection, which the keep-alive pool needs in
                // order to reuse it.
                response?.apply {
                    close()
                }
                (results as MutableList<SinglePackageHttpResult>).add(buildSinglePackage(success, totalCost))

                // The pause between requests is skipped when a request throws.
                runBlocking {
                    delay(interval)
                }

            } catch (e: Exception) {
                val cost = System.currentTimeMillis() - time
                (results as MutableList<SinglePackageHttpResult>).add(buildSinglePackage(false, cost))
                LogUtils.error(TAG, e)
            } finally {
                // The counter increases in finally, so a failed request still uses up one of the
                // count attempts.
                currentCount++
            }
        }

        // A stopped run returns null rather than its partial results.
        return if (!isRunning) {
            null
        } else {
            results
        }
    }

    private fun buildSinglePackage(isCallSuccess: Boolean, totalCost: Long): SinglePackageHttpResult {
        val singlePackage = SinglePackageHttpResult(url)
        singlePackage.ip = mEvent?.ip
        singlePackage.dnsCost = mEvent?.dns_cost ?: 0
        singlePackage.sslCost = mEvent?.ssl_cost ?: 0
        // Without a connect event, a kept-alive connection counts as already established
        singlePackage.isSslSuccess = mEvent?.sslStatus ?: isKeepAlive
        singlePackage.connCost = mEvent?.conn_cost ?: 0
        singlePackage.isConnSuccess = mEvent?.connStatus ?: isKeepAlive
        singlePackage.isCallSuccess = isCallSuccess
        singlePackage.totalCost = totalCost
        // Clearing mEvent keeps one request's connect data from being reported again for the next
        // request.
        mEvent = null

        return singlePackage
    }

    /**
     * This block runs after the property initializers above it, so TIMEOUT and the other fields
     * are already set when httpClient() reads them.
     */
    init {
        client = httpClient(isKeepAlive, this)

    }

    override fun stop() {
        isRunning = false
    }

    override fun onCallEnd(event: HttpEvent) {
        LogUtils.debug(TAG, "onCallEnd() call_cost=${event.call_cost}")
    }

    override fun onConnectEnd(event: HttpEvent) {
        mEvent = event
        LogUtils.debug(TAG, "onConnectEnd() conn_cost=${event.conn_cost}")
    }

    override fun onStart(message: String?) {
    }

    override fun onEnd(message: String?) {
    }


}
