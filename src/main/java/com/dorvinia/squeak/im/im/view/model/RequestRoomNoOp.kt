/*
 * Singleton () -> Unit with an empty body; invoking it changes nothing.
 */
package com.dorvinia.squeak.im.im.view.model

object RequestRoomNoOp : () -> Unit {
    override fun invoke() {
        //ignore
    }
}
