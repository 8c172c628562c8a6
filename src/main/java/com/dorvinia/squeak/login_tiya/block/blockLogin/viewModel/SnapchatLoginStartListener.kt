/*
 * A singleton Snapchat login-start listener that only writes a debug log when a login begins.
 */
package com.dorvinia.squeak.login_tiya.block.blockLogin.viewModel

import com.snapchat.kit.sdk.core.controller.LoginStateController
import com.dorvinia.cylavik.lzlogan.Logz

object SnapchatLoginStartListener : LoginStateController.OnLoginStartListener {
    override fun onLoginStart() {
        Logz.d("Snapkit onLoginStart")
    }
}
