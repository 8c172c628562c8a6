/*
 * Declares the cache that the DNS code uses: records saved and read back per domain and network
 * name, one or all addresses of a domain, per-IP success marks and two clearing calls.
 */
package com.braratix.dns.cache

import com.braratix.dns.model.ResolveRecord
import java.net.InetAddress

/** Records per domain and per network name (see DNSCache). */
interface IDNSCache {

    fun save(domain: String, recordList: List<ResolveRecord>, networkName: String)

    fun getRecord(domain: String, networkName: String, checkOverdu: Boolean = true): List<ResolveRecord>?

    fun getAddress(domain: String, networkName: String): InetAddress?

    fun getAddresses(domain: String, networkName: String): List<InetAddress>?

    fun mark(domain: String?, ip: String?, isSuccess: Boolean, networkName: String)

    fun cleanCache()

    fun cleanUnknownCache()
}
