/*
 * Builds one shared OkHttpClient when the object is first used. The client has pooled connections,
 * 15-second timeouts and a TLS setup from HTTPSVerifUtils. It prefers HTTP/2 over HTTP/1.1 and
 * allows only restricted TLS or cleartext connections. The request helpers in this package send
 * through okHttpClient.
 */
package com.braratix.dns.util.http

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext

import okhttp3.ConnectionPool
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Protocol

public object OkHttpManager {
    private const val CONNTIMEOUT = 15
    private const val READTIMEOUT = 15
    private const val WRITETIMEOUT = 15

    private var sConnectionPool: ConnectionPool? = null
    /**
     * This is volatile so that a replacement client assigned on one thread is seen by other
     * threads; okBuilder keeps the builder used here.
     */
    @Volatile
     var okHttpClient: OkHttpClient
     var okBuilder: OkHttpClient.Builder


    init {
        val builder = OkHttpClient.Builder()
        if (sConnectionPool == null) {
            // 修改创建的连接池，6个连接保持3分钟
            sConnectionPool =
                ConnectionPool(6, 3, TimeUnit.MINUTES)
        }
        builder.connectionPool(sConnectionPool!!)
        // 修改各种value的超时时间为15s
        builder.connectTimeout(CONNTIMEOUT.toLong(), TimeUnit.SECONDS)
        builder.readTimeout(READTIMEOUT.toLong(), TimeUnit.SECONDS)
        builder.writeTimeout(WRITETIMEOUT.toLong(), TimeUnit.SECONDS)
        // callTimeout caps the whole call, covering connect, request and response together, at the
        // same 15 seconds.
        builder.callTimeout(CONNTIMEOUT.toLong(), TimeUnit.SECONDS)
        try {
            val trustManager = HTTPSVerifUtils.getDefaultTrustMgr()
            val sslcontext = SSLContext.getInstance("TLS")

            sslcontext.init(null, arrayOf(trustManager), null)
            val ssf = sslcontext.socketFactory
            builder.sslSocketFactory(ssf, trustManager)
        } catch (e: Exception) {
        }

        // Failed connections are not retried silently, so errors reach the callers at once.
        builder.retryOnConnectionFailure(false)
        val protocols: MutableList<Protocol> = ArrayList<Protocol>()
        protocols.add(Protocol.HTTP_2)
        protocols.add(Protocol.HTTP_1_1)
        builder.protocols(protocols)
        val cs: ConnectionSpec = ConnectionSpec.RESTRICTED_TLS
        val cs2: ConnectionSpec = ConnectionSpec.CLEARTEXT
        val lcs: MutableList<ConnectionSpec> = ArrayList<ConnectionSpec>()
        lcs.add(cs)
        lcs.add(cs2)
        builder.connectionSpecs(lcs)
        okHttpClient  = builder.build()
        okBuilder = builder
    }


}
