/*
 * Gets whether unregistering a push channel worked, plus a message.
 */
package com.zentezo.component.push.lzpushbase.interfaces

fun interface IPushUnRegisterListener {
    fun onUnRegisterListener(isSuccess: Boolean, msg: String?)
}
