package com.dorvinia.cylavik.weaknetwork.stn

/** Receives WeakNetWorkMonitor's record of each HTTP connection and call. */
interface IHttpConnListener {
    fun onConnEnd(responseEvent: ResponseEvent)

    fun onCallEnd(responseEvent: ResponseEvent)
}
