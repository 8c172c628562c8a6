package com.dorvinia.socket.network.receiver

/** Listener of NetStatusManager: a network became usable, or the network was lost. */
interface NetStatusListener {
    fun onAvailable(type: NetType)

    fun onLost()
}
