/*
 * Do-nothing () -> Unit singleton; invoking it has no effect.
 */
package com.dorvinia.squeak.im.im.view.model

object RequestKeyWordNoOp : () -> Unit {
    override fun invoke() {
        //ignore
    }
}
