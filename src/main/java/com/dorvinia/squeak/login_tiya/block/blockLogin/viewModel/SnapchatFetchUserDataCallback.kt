/*
 * Receives the result of the Snapchat user-data fetch. On success it posts the response, which may
 * be null, to the main handler inside a SnapchatUserDataRunnable, which updates the view model. On
 * failure it only logs and ignores both retry and errorCode.
 */
package com.dorvinia.squeak.login_tiya.block.blockLogin.viewModel

import com.snapchat.kit.sdk.login.models.UserDataResponse
import com.snapchat.kit.sdk.login.networking.FetchUserDataCallback
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils

class SnapchatFetchUserDataCallback(val viewModel: LoginHandleViewModel) : FetchUserDataCallback {

    override fun onSuccess(userDataResponse: UserDataResponse?) {
        ApplicationUtils.mMainHandler.post(SnapchatUserDataRunnable(this, userDataResponse))
    }

    override fun onFailure(retry: Boolean, errorCode: Int) {
        Logz.d("Snapkit FetchUserDataCallback onFailure")
    }

}
