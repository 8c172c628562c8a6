/*
 * Wraps an OkHttpClient.Builder, applies shared setup through BuilderHelper with the given trust
 * managers and event listener, and builds the client once inside the constructor. A new builder is
 * used when none is passed, and build() returns that same client on every call.
 */
package com.dorvinia.socket.network.http

import com.braratix.dns.DnsManager
import com.dorvinia.cylavik.weaknetwork.listener.DnsListener
import javax.net.ssl.TrustManager
import okhttp3.EventListener
import okhttp3.OkHttpClient

class OkHttpProxy(
    private var okBuilder: OkHttpClient.Builder?,
    private var mTrustMangers: Array<TrustManager>?,
    private var mEventListener: EventListener?) {
    private lateinit var okHttpClient: OkHttpClient

    constructor() : this(null, null, null)
    constructor(trustMangers: Array<TrustManager>?) : this(null, trustMangers, null)
    constructor(builder: OkHttpClient.Builder) : this(builder, null, null)
    constructor(eventListener: EventListener?) : this(null, null, eventListener)
    constructor(trustMangers: Array<TrustManager>?, eventListener: EventListener?) : this(
        null,
        trustMangers,
        eventListener
    )

    /**
     * Each secondary constructor delegates to the primary one, so this block runs for all of them
     * and okHttpClient is set before build() can be called.
     */
    init {
        okBuilder = okBuilder ?: OkHttpClient.Builder()
        okBuilder?.apply {
            init()
        }
    }

    private fun init(){
        okBuilder?.apply {
            setBaseBuild(this)
            okHttpClient = build()
        }
    }

    private fun setBaseBuild(builder: OkHttpClient.Builder) {
        BuilderHelper().setBuilder(builder, mTrustMangers, mEventListener, object : DnsListener {
            override fun mark(
                domain: String?,
                ip: String?,
                conn_isSuccess: Boolean,
                req_isSuccess: Boolean,
                path: String?,
                conn_cost: Long,
                req_cost: Long
            ) {
                // Connection and request outcomes for each domain and IP are forwarded unchanged
                // to DnsManager.
                DnsManager.mark(domain, ip, conn_isSuccess, req_isSuccess, path, conn_cost, req_cost)
            }
        })
    }

    fun build(): OkHttpClient {
        return okHttpClient
    }
}
