package com.dorvinia.cylavik.quasafen.services.coreservices.connpool

/** Addresses of the TCP router that come from outside the configuration (e.g. a saved list). */
interface ExtraInAddress {
    fun extraTcpRouter(): Array<InAddress>
}
