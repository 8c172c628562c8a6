/*
 * Fetches one user's signature and publishes it in mUserSignatureLiveData. requestUserSignature
 * starts a coroutine in viewModelScope and passes the network call to commonRequest. It posts the
 * signature when rcode is 0, and null when the call errors or rcode is nonzero. A non-positive id
 * or a null response posts nothing.
 */
package com.dorvinia.squeak.usermodule.usercenter.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.usermodule.base.network.sendITRequestGetUserSignature
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserSignatureViewModel : BaseViewModel() {

    var mUserSignatureLiveData: MutableLiveData<ZYComuserModelPtlbuf.UserSignature> = MutableLiveData<ZYComuserModelPtlbuf.UserSignature>()

    fun requestUserSignature(userId: Long) {
        viewModelScope.launch(Dispatchers.Main) {
            // Ids of zero or below skip the request, so observers get no value, not even null.
            if (userId > 0) {
                commonRequest(
                    onRequest = { sendITRequestGetUserSignature(userId) },
                    onError = { mUserSignatureLiveData.postValue(null) },
                    onSuccess = {
                        it ?: return@commonRequest
                        Logz.d("签名协议请求正常")
                        if (it.hasPrompt()) {
                            // The prompt is parsed before rcode is checked, so a server message is
                            // still handled when the request fails.
                            PromptUtil.getInstance().parsePrompt(it.prompt)
                        }
                        if (it.rcode != 0) {
                            mUserSignatureLiveData.postValue(null)
                        } else {
                            mUserSignatureLiveData.postValue(it.signature)
                        }
                    })
            }
        }
    }
}
