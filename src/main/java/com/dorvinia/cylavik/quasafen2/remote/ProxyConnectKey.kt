/*
 * Serializable value holding host, port, type, hostName and ver; equality compares all five, and
 * ver defaults to QuasaFenRecord.HEADER_VER as an Int.
 */
package com.dorvinia.cylavik.quasafen2.remote

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.QuasaFenRecord
import java.io.Serializable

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
