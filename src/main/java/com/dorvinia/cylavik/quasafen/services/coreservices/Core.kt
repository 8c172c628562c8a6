/*
 * Holds five nullable, mutable global references to network objects and a DNS-validation listener;
 * all start null, and @JvmStatic gives Java static accessors for them.
 */
package com.dorvinia.cylavik.quasafen.services.coreservices

@Deprecated(message = "")
object Core {
    @Deprecated("")
    @JvmStatic
    var netWatchDog: NetStatWatch? = null

    @Deprecated("")
    @JvmStatic
    var netWorkState: NetWorkState? = null

    @Deprecated("")
    @JvmStatic
    var netWorker: NetWorker? = null

    @Deprecated("")
    @JvmStatic
    var networkEvent: NetworkEvent? = null

    @Deprecated("")
    @JvmStatic
    var IDNSValidateListener: IDNSValidateListener? = null

}
