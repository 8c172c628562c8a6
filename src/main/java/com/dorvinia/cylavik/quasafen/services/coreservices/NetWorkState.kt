/*
 * Callback for connection changes: connection reports a boolean link state,
 * onConnectValidateSuccess a nullable session id.
 */
package com.dorvinia.cylavik.quasafen.services.coreservices

/**
 * react with network_event state change
 *
 */
@Deprecated(message = "")
interface NetWorkState {
    @Deprecated("")
    fun connection(connect: Boolean)

    @Deprecated(message = "")
    fun onConnectValidateSuccess(sessionId: String?)
}
