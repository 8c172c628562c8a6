/*
 * Asks the server to send a verification code to an email and publishes whether that worked as a
 * Boolean on LiveData. The onError callback and any nonzero rcode post false, and only rcode 0
 * posts true.
 */
package com.dorvinia.squeak.login_tiya.block.blockLogin.viewModel

import androidx.lifecycle.MutableLiveData

import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.login_tiya.views.activitys.LoginSceneWrapperKT

class EmailVerifyViewModel: BaseViewModel() {

    /**
     * postValue lets the callbacks set this from any thread. A later result replaces the earlier
     * one for observers.
     */
    var mSendEmailVerificationCodeLiveData = MutableLiveData<Boolean>()

    fun requestCheckEmailVerificationCode(email: String, bizType: Int) {
        this.commonRequest(
            onStartRequestBlock = {},
            onRequest = { LoginSceneWrapperKT.sendRequestSendEmailVerificationCode(email, bizType) },
            onError = { mSendEmailVerificationCodeLiveData.postValue(false) },
            onSuccess = {
                when (it!!.rcode) {
                    0 -> {
                        mSendEmailVerificationCodeLiveData.postValue(true)
                    }
                    else -> {
                        mSendEmailVerificationCodeLiveData.postValue(false)
                    }
                }
            }
        )
    }
}
