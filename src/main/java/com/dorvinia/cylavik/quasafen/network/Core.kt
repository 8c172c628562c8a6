package com.dorvinia.cylavik.quasafen.network

import com.dorvinia.cylavik.quasafen.services.coreservices.NetWorkState

/**
 * Process-wide network hooks (the same holder as services.coreservices.Core): each stays null until
 * set, so callers null-check before use.
 */
object Core {
    @JvmStatic
    var netWorkState: NetWorkState? = null
}
