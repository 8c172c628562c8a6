/*
 * A singleton no-argument function that does nothing when invoked.
 */
package com.dorvinia.squeak.login_tiya.block.blockLogin.viewModel

object GetUserInfoWithLoginFlagAction1 : () -> Unit {

    override fun invoke() {
    }
}
