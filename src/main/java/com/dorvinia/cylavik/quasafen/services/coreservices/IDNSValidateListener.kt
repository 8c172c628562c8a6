/*
 * Callback taking an action string through postAction; the companion defines three action strings,
 * each equal to its own name.
 */
package com.dorvinia.cylavik.quasafen.services.coreservices

@Deprecated(message = "")
interface IDNSValidateListener {
    @Deprecated("")
    fun postAction(action: String?)

    companion object {
        @Deprecated("")
        const val NET_CHECK_ACTION = "NET_CHECK_ACTION"

        @Deprecated("")
        const val NET_CONN_FAIL = "NET_CONN_FAIL"

        @Deprecated("")
        const val NET_CONN_SUCCESS = "NET_CONN_SUCCESS"
    }
}
