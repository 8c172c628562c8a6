/*
 * Checks an email verification code through the login request wrapper and reports the outcome as a
 * Boolean on LiveData. In the callbacks given to commonRequest, onError posts false, and onSuccess
 * posts true only for rcode 0 and false for any other code.
 */
package com.dorvinia.squeak.login_tiya.block.blockLogin.viewModel

import androidx.lifecycle.MutableLiveData

import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.login_tiya.views.activitys.LoginSceneWrapperKT

class EmailCodeVerifyViewModel: BaseViewModel() {

    /**
     * Observers cannot tell a failed request from a rejected code, because both post false.
     */
    var mCheckEmailVerificationCodeLiveData = MutableLiveData<Boolean>()

    fun requestCheckEmailVerificationCode(email: String, verificationCode: String, bizType: Int) {
        this.commonRequest(
            onStartRequestBlock = {},
            onRequest = { LoginSceneWrapperKT.sendRequestCheckEmailVerificationCode(email, verificationCode, bizType) },
            onError = { mCheckEmailVerificationCodeLiveData.postValue(false) },
            onSuccess = {
                when (it!!.rcode) {
                    0 -> {
                        mCheckEmailVerificationCodeLiveData.postValue(true)
                        // The analytics event records result 1 when the code is accepted, with an
                        // empty errorType.
                        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT", "result", 1,
                            "type", "verify", "registerType", "email", "email", email, "errorType", "")
                    }
                    else -> {
                        mCheckEmailVerificationCodeLiveData.postValue(false)
                        // Any nonzero rcode is logged as wrongCode with result 0. The onError path
                        // logs no event at all.
                        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT", "result", 0,
                            "type", "verify", "registerType", "email", "email", email, "errorType", "wrongCode")
                    }
                }
            }
        )
    }
}
