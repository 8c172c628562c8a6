/*
 * Loads one user's voice card and publishes it in mUserVoiceCardLiveData. requestUserVoiceCard
 * launches in viewModelScope and lets commonRequest run the call. It posts the card on rcode 0,
 * and null on an error or a nonzero rcode. A non-positive id or a null response leaves the
 * LiveData unchanged.
 */
package com.dorvinia.squeak.usermodule.usercenter.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.usermodule.base.network.sendITUserVoiceCardSceneAsync
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserVoiceViewModel : BaseViewModel() {

    var mUserVoiceCardLiveData: MutableLiveData<ZYSouncardModelPtlbuf.userVoiceCard> = MutableLiveData<ZYSouncardModelPtlbuf.userVoiceCard>()

    fun requestUserVoiceCard(userId: Long) {
        viewModelScope.launch(Dispatchers.Main) {
            // A userId of 0 or less sends nothing and posts nothing, so observers cannot tell it
            // from a pending request.
            if (userId > 0) {
                commonRequest(
                    onRequest = { sendITUserVoiceCardSceneAsync(userId, true) },
                    onError = { mUserVoiceCardLiveData.postValue(null) },
                    onSuccess = {
                        it ?: return@commonRequest
                        Logz.d("声鉴卡协议请求正常")
                        if (it.hasPrompt()) {
                            // Prompt handling comes before the rcode branch, so failing responses
                            // still surface their message.
                            PromptUtil.getInstance().parsePrompt(it.prompt)
                        }
                        if (it.rcode != 0) {
                            mUserVoiceCardLiveData.postValue(null)
                        } else {
                            mUserVoiceCardLiveData.postValue(it.card)
                        }
                    })
            }
        }
    }
}
