/*
 * Untyped result callback: success passes an optional payload, and failure passes a message.
 */
package com.dorvinia.squeak.common.base.bean

interface CommonCallback {
    fun onResponseSuccess(args: Any?)
    fun onResponseFailed(msg: String)
}
