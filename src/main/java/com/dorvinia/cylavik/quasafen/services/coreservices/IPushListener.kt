/*
 * Callback receiving an Int op code and an optional byte payload.
 */
package com.dorvinia.cylavik.quasafen.services.coreservices

@Deprecated(message = "")
interface IPushListener {
    @Deprecated("")
    fun onPush(op: Int, data: ByteArray?)
}
