/*
 * Asks LoginSceneWrapperKT to send a verification code to an email address and posts whether that
 * succeeded as a Boolean on LiveData.
 */
package com.dorvinia.squeak.login_tiya.viewModel

import androidx.lifecycle.MutableLiveData

import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.login_tiya.network.LoginSceneWrapperKT

class EmailVerifyViewModel : BaseViewModel() {
    var mSendEmailVerificationCodeLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Posts true only when the response's rcode is 0; a request error, a null response or any
     * other rcode posts false.
     */
    fun requestCheckEmailVerificationCode(email: String, bizType: Int) {
        commonRequest({}, onRequest = {
            LoginSceneWrapperKT.sendRequestSendEmailVerificationCode(email, bizType)
        }, onError = {
            mSendEmailVerificationCodeLiveData.postValue(false)
        }, onSuccess = {
            if (it?.rcode == 0) {
                mSendEmailVerificationCodeLiveData.postValue(true)
            } else {
                mSendEmailVerificationCodeLiveData.postValue(false)
            }
        })
    }
}
