/*
 * A function object that takes no arguments and does nothing.
 */
package com.dorvinia.squeak.im.im.view.model

internal object RequestSpeakSettingListNoOp : () -> Unit {
    override fun invoke() {}
}
