package com.dorvinia.cylavik.quasafen.services.coreservices.connpool

/**
 * boolean is the validation result; QueryValidator always sets recvTime to 0.
 */
data class ValidateRecvData(var boolean: Boolean, var recvTime: Long) {
    fun isSuccess() = boolean
}

/** quasafen2's connection names the validation result so. */
typealias ValidateResult = ValidateRecvData
