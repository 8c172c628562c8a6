package com.dorvinia.cylavik.quasafen.services.stn

/**
 * The long link's connection events for the net core: status changes and the address pool asking
 * for a fresh connect.
 */
interface NetCoreCallback {
    /** first: 2 connected; second: a description. */
    fun onLongLinkConnStatusChange(status: Pair<Int, String>)

    fun startReset()
}
