/*
 * Singleton callback of type () -> Unit; invoking it has no effect.
 */
package com.dorvinia.squeak.im.im.view.model

object GroupNoticeNoOp : () -> Unit {
    override fun invoke() {

    }
}
