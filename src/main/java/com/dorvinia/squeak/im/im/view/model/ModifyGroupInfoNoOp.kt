/*
 * Empty () -> Unit singleton; invoking it has no side effect.
 */
package com.dorvinia.squeak.im.im.view.model

object ModifyGroupInfoNoOp : () -> Unit {
    override fun invoke() {
    }
}
