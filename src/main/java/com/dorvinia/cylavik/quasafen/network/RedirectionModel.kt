/*
 * A push model for header op 32259 whose parseData accepts any payload without reading it.
 */
package com.dorvinia.cylavik.quasafen.network

class RedirectionModel(data: ByteArray) : BasePushModel(data) {
    internal var PUSH_REDIRECT_DATA_LEN = 0
    override fun parseData(data: ByteArray): Boolean {
        return true
    }

    override val headerOp: Int
        get() = 32259
}
