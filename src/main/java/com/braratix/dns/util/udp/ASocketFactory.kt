package com.braratix.dns.util.udp

// The long connection's socket factory, shared with the DNS module.
typealias ASocketFactory = com.dorvinia.cylavik.quasafen.util.ASocketFactory
