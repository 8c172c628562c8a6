package com.dorvinia.cylavik.quasafen.proxycheck

import java.io.Serializable

/**
 * Fields are mutable so timings can be filled in after construction.
 */
data class ProxyConnectResult(
    var tokenRecvtime: Long = 0,
    var recvTime: Long = 0,
    var connTime: Long = 0,
    var tokenStatus: Boolean = false
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
