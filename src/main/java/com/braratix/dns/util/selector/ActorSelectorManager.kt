package com.braratix.dns.util.selector

// The socket layer here is Ktor's (io.ktor:ktor-network 1.6.8).
typealias ActorSelectorManager = io.ktor.network.selector.ActorSelectorManager
