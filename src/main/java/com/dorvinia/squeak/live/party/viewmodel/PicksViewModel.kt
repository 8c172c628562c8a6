/*
 * Fetches the list of online match portraits and delivers it once through a SingleLiveEvent. A
 * network error or a non-zero rcode posts an empty list, so observers see no portraits.
 */
package com.dorvinia.squeak.live.party.viewmodel

import androidx.lifecycle.viewModelScope

import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.SingleLiveEvent
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT

/**
 * @Description 在线匹配头像
 */
class PicksViewModel : BaseViewModel() {

    /**
     * 匹配头像列表
     */
    var mOnlinePortraitsList = SingleLiveEvent<List<String>>()

    /**
     * 请求在线匹配头像列表
     */
    fun requestOnlineVoiceMatchHeads() {
        // viewModelScope is passed in explicitly, unlike the calls in ChangePartyInfoViewModel.
        commonRequest(viewModelScope,
                onRequest = {
                    PartySceneWrapperKT.sendRequestOnlineVoiceMatchHeads()
                }, onError = {
            mOnlinePortraitsList.postValue(arrayListOf())
        }, onSuccess = {
            it ?: return@commonRequest
            if (it.rcode == 0) {
                // If rcode is 0 but the list is null, nothing is posted at all, so observers get
                // no update.
                it.onlinePortraitsList?.let { list ->
                    mOnlinePortraitsList.postValue(list)
                }
            } else {
                mOnlinePortraitsList.postValue(arrayListOf())
            }
        })
    }

}
