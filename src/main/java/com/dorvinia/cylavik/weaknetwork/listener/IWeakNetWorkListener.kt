package com.dorvinia.cylavik.weaknetwork.listener

/** Told when the network turns weak (again, while it stays weak) and when it recovers. */
interface IWeakNetWorkListener {
    fun onWeakNetWorkStatus(isWeak: Boolean, isFirstEnter: Boolean, weakDuration: Long, weakWorkReason: Int)

    fun onExitWeakNetwork(weakWorkReason: Int, weakWorkDuration: Long)
}
