package com.dorvinia.socket.network.receiver

/** Kind of the validated network that NetStatusManager last saw. */
enum class NetType {
    WIFI, CELLULAR, OTHER
}
