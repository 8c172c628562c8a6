/*
 * Builds one shared OkHttpClient when the singleton initializes. It has a pool of up to six idle
 * connections kept for three minutes, 15-second connect, read, write and whole-call timeouts,
 * HTTP/2 with HTTP/1.1 also allowed, and restricted TLS or cleartext connection specs.
 */
package com.dorvinia.squeak.base.base.utils

import okhttp3.ConnectionPool
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Protocol
import java.util.concurrent.TimeUnit

object OkHttpClientManager {

    @Volatile var okHttpClient : OkHttpClient

    private var sConnectionPool: ConnectionPool? = null
    private const val CONNTIMEOUT: Int = 15
    private const val WRITETIMEOUT: Int = 15
    private const val READTIMEOUT: Int = 15
    const val URL = "http://status.example/server/aws/maintain.json"

    init {
        val builder = OkHttpClient.Builder()
        // Init runs once, so the pool is always null here and a new one is always created.
        if (sConnectionPool == null) {
            sConnectionPool = ConnectionPool(6, 3, TimeUnit.MINUTES)
        }
        builder.connectionPool(sConnectionPool!!)
        builder.connectTimeout(CONNTIMEOUT.toLong(), TimeUnit.SECONDS)
        builder.readTimeout(READTIMEOUT.toLong(), TimeUnit.SECONDS)
        builder.writeTimeout(WRITETIMEOUT.toLong(), TimeUnit.SECONDS)
        // The call timeout reuses the write constant, so a whole call is also capped at 15
        // seconds.
        builder.callTimeout(WRITETIMEOUT.toLong(), TimeUnit.SECONDS)
        val protocols: MutableList<Protocol> = ArrayList()
        protocols.add(Protocol.HTTP_2)
        protocols.add(Protocol.HTTP_1_1)
        builder.protocols(protocols)
        val specs: MutableList<ConnectionSpec> = ArrayList()
        specs.add(ConnectionSpec.RESTRICTED_TLS)
        specs.add(ConnectionSpec.CLEARTEXT)
        builder.connectionSpecs(specs)
        okHttpClient = builder.build()
    }

}
