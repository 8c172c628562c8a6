package com.zentezo.quasafen.lthrift.websocket

/** State of an app's WebSocket; IDL when it has none (requests go over HTTP). */
enum class ConnectStatus {
    IDL,
    CONNECTING,
    CONNECTED,
    DISCONNECT
}
