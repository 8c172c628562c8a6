/*
 * Exception whose message joins its type and duration fields, as in "server out of bind:0,0".
 */
package com.dorvinia.cylavik.quasafen.services.coreservices.connpool

@Deprecated( "")
class OutOfBindServer : Exception() {
    private var mType = 0
    private var mDurtion = 0

    override val message: String
        get() = "server out of bind:$mType,$mDurtion"
}
