/*
 * Empty () -> Unit singleton; calling it has no effect.
 */
package com.dorvinia.squeak.im.im.view.model

object PartyCountsNoOp : () -> Unit {
    override fun invoke() {
        //ignore
    }
}
