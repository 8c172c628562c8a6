package com.braratix.dns.util.sockets

// The socket layer here is Ktor's (io.ktor:ktor-network 1.6.8).
typealias BoundDatagramSocket = io.ktor.network.sockets.BoundDatagramSocket
