/*
 * Builds one OkHttpClient when the object is first used and exposes it as okHttpClient, the client
 * that every HttpsUtils request runs on. The builder gets a connection pool, 15-second timeouts,
 * HTTP/2 with HTTP/1.1 fallback, and both TLS and plain-text connection specs. It is then handed
 * to OkHttpProxy, which applies further setup before building.
 */
package com.dorvinia.socket.network.http

import com.dorvinia.socket.network.util.ApplicationUtils
import com.dorvinia.socket.network.util.LogUtils
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor

object OkHttpManager {
    private const val CONNTIMEOUT = 15
    private const val READTIMEOUT = 15
    private const val WRITETIMEOUT = 15

    @Volatile
    lateinit var okHttpClient: OkHttpClient

    private var sConnectionPool: ConnectionPool? = null

    private fun getInterceptor(): HttpLoggingInterceptor {
        val httpLoggingInterceptor = HttpLoggingInterceptor {
            LogUtils.info("HttpRequest", "http Request = $it")
        }
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        return httpLoggingInterceptor
    }

    init {
        val builder = OkHttpClient.Builder()

        if(sConnectionPool == null) {
            // Keeps up to 6 idle connections, each closed after 3 minutes unused.
            sConnectionPool = ConnectionPool(6, 3, TimeUnit.MINUTES)
        }
        val connectionPool = sConnectionPool
        builder.connectionPool(connectionPool!!)


        builder.connectTimeout(CONNTIMEOUT.toLong(), TimeUnit.SECONDS)
        builder.readTimeout(READTIMEOUT.toLong(), TimeUnit.SECONDS)
        builder.writeTimeout(WRITETIMEOUT.toLong(), TimeUnit.SECONDS)
        // The call timeout bounds the whole call, so connect, write and read together must finish
        // within 15 seconds.
        builder.callTimeout(CONNTIMEOUT.toLong(), TimeUnit.SECONDS)
        builder.pingInterval(10, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)
        val protocols: MutableList<Protocol> = ArrayList()
        protocols.add(Protocol.HTTP_2)
        protocols.add(Protocol.HTTP_1_1)
        builder.protocols(protocols)
        val specs: MutableList<ConnectionSpec> = ArrayList()
        specs.add(ConnectionSpec.RESTRICTED_TLS)
        // RESTRICTED_TLS narrows TLS to a smaller set of cipher suites, and CLEARTEXT allows plain
        // http URLs as well.
        specs.add(ConnectionSpec.CLEARTEXT)
        builder.connectionSpecs(specs)
        // In debug builds full request and response bodies are logged.
        if (ApplicationUtils.IS_DEBUG) builder.addInterceptor(getInterceptor())
        okHttpClient = OkHttpProxy(builder).build()
    }
}
