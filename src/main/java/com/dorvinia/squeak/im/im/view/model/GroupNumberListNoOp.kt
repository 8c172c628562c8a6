/*
 * Singleton () -> Unit with an empty body; invoking it does nothing.
 */
package com.dorvinia.squeak.im.im.view.model

object GroupNumberListNoOp : () -> Unit {
    override fun invoke() {
    }
}
