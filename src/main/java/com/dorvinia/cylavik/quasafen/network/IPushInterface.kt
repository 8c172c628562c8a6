package com.dorvinia.cylavik.quasafen.network

/** A push of the long connection decoded into a model. */
interface IPushInterface {
    /** The op of the push header that this model reads. */
    val headerOp: Int

    /** Whether the push data could be parsed. */
    fun isValid(): Boolean
}
