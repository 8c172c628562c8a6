/*
 * Checks an email verification code through LoginSceneWrapperKT and posts the outcome as a Boolean
 * on LiveData. A request error, a null response or any non-zero rcode posts false; only rcode 0
 * posts true. Answered requests also log an EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT analytics
 * event as a "verify" step.
 */
package com.dorvinia.squeak.login_tiya.viewModel

import androidx.lifecycle.MutableLiveData

import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.login_tiya.network.LoginSceneWrapperKT

class EmailCodeVerifyViewModel : BaseViewModel() {
    /**
     * Starts with no value, so observers get nothing until a request ends; postValue keeps only
     * the latest value if several are posted before delivery.
     */
    var mCheckEmailVerificationCodeLiveData: MutableLiveData<Boolean> = MutableLiveData()

    fun requestCheckEmailVerificationCode(email: String, verificationCode: String, bizType: Int) {
        commonRequest({}, onRequest = {
            LoginSceneWrapperKT.sendRequestCheckEmailVerificationCode(email, verificationCode, bizType)
        }, onError = {
            mCheckEmailVerificationCodeLiveData.postValue(false)
        }, onSuccess = {
            if (it?.rcode == 0) {
                // A null response makes the check above false, so only an explicit rcode of 0
                // reaches this branch.
                mCheckEmailVerificationCodeLiveData.postValue(true)
                ZYUmsAgentUtil.onEvent(
                    "EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT",
                    "result",
                    1,
                    "type",
                    "verify",
                    "registerType",
                    "email",
                    "email",
                    email,
                    "errorType", ""
                )
            } else {
                mCheckEmailVerificationCodeLiveData.postValue(false)
                // Logged with result 0 and errorType "wrongCode" for any non-zero or missing
                // rcode; the onError path posts false with no event.
                ZYUmsAgentUtil.onEvent(
                    "EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT",
                    "result",
                    0,
                    "type",
                    "verify",
                    "registerType",
                    "email",
                    "email",
                    email,
                    "errorType", "wrongCode"
                )
            }
        })
    }
}
