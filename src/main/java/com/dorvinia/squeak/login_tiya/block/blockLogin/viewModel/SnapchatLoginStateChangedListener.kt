/*
 * Passes Snapchat login state callbacks on to LoginHandleViewModel. Each callback posts a runnable
 * to the main handler, so the view-model work runs there. It passes itself to that runnable, which
 * reaches the view model through it.
 */
package com.dorvinia.squeak.login_tiya.block.blockLogin.viewModel

import com.snapchat.kit.sdk.core.controller.LoginStateController
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils

class SnapchatLoginStateChangedListener(val viewModel: LoginHandleViewModel) :
    LoginStateController.OnLoginStateChangedListener {

    override fun onLoginSucceeded() {
        Logz.d("Snapkit onLoginSucceeded")
        ApplicationUtils.mMainHandler.post(SnapchatLoginSucceededRunnable(this))
    }

    override fun onLoginFailed() {
        // Unlike the other callbacks, this one logs nothing itself. SnapchatLoginFailedRunnable
        // writes the log instead.
        ApplicationUtils.mMainHandler.post(SnapchatLoginFailedRunnable(this))
    }

    override fun onLogout() {
        Logz.d("Snapkit onLogout")
        ApplicationUtils.mMainHandler.post(SnapchatLogoutRunnable(this))
    }

}
