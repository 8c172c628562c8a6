package com.dorvinia.cylavik.quasafen2.remote

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.ConnPacket
import java.io.Serializable

/**
 * Data class equality covers all five fields, so keys differing only in ver are distinct.
 */
data class ProxyConnectKey(
    val host: String?,
    val port: Int = 0,
    val type: Int = 0,
    val hostName: String?,
    val ver: Int = ConnPacket.instance.currentVersion().toInt()
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
