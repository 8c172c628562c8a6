package com.dorvinia.cylavik.quasafen.proxycheck

import java.io.Serializable
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap

/**
 * Serializable so it can be sent as the DNSKEY extra that DNSResolveReceiver reads.
 */
class DNSResolveMap : Serializable {
    var mHttpAppdnsMap: MutableMap<String, Array<InetAddress>> = ConcurrentHashMap()
}
