/*
 * Returns a lambda that runs the given action and then returns true.
 */
package com.dorvinia.squeak.usermodule.usercenter.block

internal fun sureDeleteAction(action: () -> Unit) = {
    action()
    true
}
