/*
 * Result callback that takes a Boolean, ignores it and does nothing.
 */
package com.dorvinia.squeak.im.im.view.model

object ModifyGroupInfoResult : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
    }
}
