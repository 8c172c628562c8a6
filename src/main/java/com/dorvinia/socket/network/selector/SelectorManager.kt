package com.dorvinia.socket.network.selector

// The socket layer here is Ktor's (io.ktor:ktor-network 1.6.8); these names point at it.

typealias SelectorManager = io.ktor.network.selector.SelectorManager

typealias ActorSelectorManager = io.ktor.network.selector.ActorSelectorManager
