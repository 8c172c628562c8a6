package com.zentezo.quasafen.lthrift.websocket

/** Told each time the WebSocket of the app it was added for changes state. */
interface ConnectionObserver {
    fun onConnectStatusChanged(status: ConnectStatus)
}
