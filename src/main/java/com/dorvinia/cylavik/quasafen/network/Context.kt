/*
 * Receives an InAddress through onAddress; CancelContext ignores every address it is given.
 */
package com.dorvinia.cylavik.quasafen.network

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress

interface Context {
    fun onAddress(addr: InAddress)

    class CancelContext : Context {
        override fun onAddress(addr: InAddress) {}
    }
}
