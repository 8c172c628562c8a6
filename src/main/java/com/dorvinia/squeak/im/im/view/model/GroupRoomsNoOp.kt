/*
 * Singleton () -> Unit with an empty body; invoking it does nothing.
 */
package com.dorvinia.squeak.im.im.view.model

object GroupRoomsNoOp : () -> Unit {
    override fun invoke() {
        //ignore
    }
}
