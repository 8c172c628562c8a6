/*
 * Returns true while the set holds fewer than 12 addresses, so 11 passes and 12 fails.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress

fun proxyCountLimit(proxyAddrSet: MutableSet<InAddress>): Boolean {
    return proxyAddrSet.size < 12
}
