package com.dorvinia.cylavik.quasafen.proxycheck

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.QuasaFenRecord

import java.io.Serializable

/**
 * A proxy tried by the proxy check. Data class equality covers all five fields.
 * (The same key as quasafen2's ProxyConnectKey, with this package's record version.)
 */
data class ProxyConnectKey(
    val host: String?,
    val port: Int = 0,
    val type: Int = 0,
    val hostName: String?,
    val ver: Int = QuasaFenRecord.HEADER_VER.toInt()
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
