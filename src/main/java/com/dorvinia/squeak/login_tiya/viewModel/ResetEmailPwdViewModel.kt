/*
 * Backs a password reset for an email account with two independent requests, each posting to its
 * own LiveData. One queries the email's status and posts the returned key. The other updates the
 * account password and posts a Boolean result. It also logs an
 * EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT analytics event tagged "resetPassword".
 */
package com.dorvinia.squeak.login_tiya.viewModel

import androidx.lifecycle.MutableLiveData

import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.login_tiya.network.LoginSceneWrapperKT

class ResetEmailPwdViewModel : BaseViewModel() {

    var mUpdateUserEmailAccountPwdLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Observers must handle two empty cases here: "" after a request error and null when the
     * response or its key is null.
     */
    var mEccKeyLiveData: MutableLiveData<String> = MutableLiveData()

    fun requestQueryEmailStatus(email: String) {
        commonRequest({}, onRequest = {
            LoginSceneWrapperKT.sendRequestQueryEmailStatus(email)
        }, onError = {
            mEccKeyLiveData.postValue("")
        }, onSuccess = {
            val rcode = it?.rcode
            mEccKeyLiveData.postValue(it?.key)
        })
    }

    /**
     * Posts true only for rcode 0. A null response or any other rcode posts false.
     */
    fun requestUpdateUserEmailAccountPwd(email: String, pwd: String) {
        commonRequest({}, onRequest = {
            LoginSceneWrapperKT.sendRequestUpdateUserEmailAccountPwd(email, pwd)
        }, onError = {
            mUpdateUserEmailAccountPwdLiveData.postValue(false)
        }, onSuccess = {
            if (it?.rcode == 0) {
                // In both branches the event is logged before the result is posted.
                ZYUmsAgentUtil.onEvent(
                    "EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT",
                    "result",
                    1,
                    "type",
                    "resetPassword",
                    "registerType",
                    "email",
                    "email",
                    email,
                    "errorType", ""
                )
                mUpdateUserEmailAccountPwdLiveData.postValue(true)
            } else {
                // The errorType "wrongPassword" is sent for every non-zero or missing rcode,
                // whatever the server's reason.
                ZYUmsAgentUtil.onEvent(
                    "EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT",
                    "result",
                    0,
                    "type",
                    "resetPassword",
                    "registerType",
                    "email",
                    "email",
                    email,
                    "errorType", "wrongPassword"
                )
                mUpdateUserEmailAccountPwdLiveData.postValue(false)
            }
        })
    }
}
