/*
 * Account data holder: a mutable uid, a nullable session, and reset.
 */
package com.dorvinia.cylavik.quasafen.services.coreservices

@Deprecated(message = "")
interface LZAccInfo {
    @Deprecated("")
    fun reset()

    @Deprecated("")
    var uid: Long

    @Deprecated("")
    var session: String?
}
