/*
 * Handles a failed Snapchat login on the main thread. SnapchatLoginStateChangedListener posts it
 * there.
 */
package com.dorvinia.squeak.login_tiya.block.blockLogin.viewModel

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.login_tiya.R

class SnapchatLoginFailedRunnable(private val listener: SnapchatLoginStateChangedListener) : Runnable {

    override fun run() {
        Logz.d("Snapkit onLoginFailed")
        // Resets the Snapchat state and hides the progress dialog with postValue. Then it shows a
        // centered auth-failure toast and logs a status 0 event with register type snapchat. No
        // error type is sent.
        listener.viewModel.resetSnapchat()
        listener.viewModel.showProgressDialog.postValue(false)
        ShowUtils.toastCenter(ResUtil.getString(R.string.share_auth_fail))
        ZYUmsAgentUtil.onEvent(
            "EVENT_ACCOUNT_LOGIN_AUTHORIZED_RESULT", "status", 0, "registerType", "snapchat"
        )
    }

}
