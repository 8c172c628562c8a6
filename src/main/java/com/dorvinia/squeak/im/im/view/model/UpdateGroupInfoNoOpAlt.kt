/*
 * Another no-argument function object whose invocation has no effect.
 */
package com.dorvinia.squeak.im.im.view.model

internal object UpdateGroupInfoNoOpAlt : () -> Unit {
    override fun invoke() {}
}
