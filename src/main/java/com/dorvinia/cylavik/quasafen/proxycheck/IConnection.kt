package com.dorvinia.cylavik.quasafen.proxycheck

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress

/**
 * The long link transport's way to ask one HTTP router (an app-DNS URL) for the proxy addresses
 * it hands out.
 */
interface IConnection {
    suspend fun queryProxy(url: String): Array<InAddress>
}
