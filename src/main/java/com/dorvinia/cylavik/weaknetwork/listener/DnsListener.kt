package com.dorvinia.cylavik.weaknetwork.listener

/** Told the outcome of each HTTP connection, so the DNS cache can rank the IP it used. */
interface DnsListener {
    fun mark(
        domain: String?,
        ip: String?,
        conn_isSuccess: Boolean,
        req_isSuccess: Boolean,
        path: String?,
        conn_cost: Long,
        req_cost: Long
    )
}
