/*
 * Re-exports Ktor's socket types under this package so callers import them from here. aSocket and
 * tcpNoDelay pass their receiver and arguments straight to Ktor's functions of the same name.
 */
package com.dorvinia.socket.network.sockets

import com.dorvinia.socket.network.selector.SelectorManager
import io.ktor.network.sockets.Configurable
import io.ktor.network.sockets.SocketBuilder
import io.ktor.network.sockets.tcpNoDelay as ktorTcpNoDelay

// The socket layer here is Ktor's (io.ktor:ktor-network 1.6.8); these names point at it.

typealias Socket = io.ktor.network.sockets.Socket

typealias BoundDatagramSocket = io.ktor.network.sockets.BoundDatagramSocket

typealias AReadable = io.ktor.network.sockets.AReadable

typealias AWritable = io.ktor.network.sockets.AWritable

fun aSocket(selector: SelectorManager): SocketBuilder = io.ktor.network.sockets.aSocket(selector)

/**
 * The import alias ktorTcpNoDelay keeps Ktor's function apart from this extension of the same
 * name.
 */
fun <T : Configurable<T, *>> T.tcpNoDelay(): T = ktorTcpNoDelay()
