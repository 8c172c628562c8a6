/*
 * Fetches a party's share content once and exposes it through LiveData. requestShareContent
 * returns early while a request is in flight or once a result has been stored. Otherwise it posts
 * either the built protobuf response or null, and shows a network-failure toast on an error or a
 * non-zero rcode.
 */
package com.dorvinia.squeak.live.meet.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

class MeetShareViewModel : BaseViewModel() {

    /**
     * Observers receive the built response when rcode is 0, and null on either failure path.
     */
    var mSharePartyResult: MutableLiveData<ZYPartyBusinessPtlbuf.ResponseGetShareParty> = MutableLiveData()
    private var mIsRequest = false

    fun requestShareContent(partyId: Long) {
        // A failed request posts null, so this value check still lets a later call retry, while
        // mIsRequest blocks a second call until the first one answers.
        if (mSharePartyResult.value != null || mIsRequest) {
            return
        }
        mIsRequest = true
        commonRequest(
            viewModelScope,
            {},
            onRequest = {
                PartySceneWrapperKT.sendRequestGetSharePartyAsync(partyId, 2)
            },
            onError = {
                mIsRequest = false
                mSharePartyResult.postValue(null)
                ShowUtils.toast(ResUtil.getString(R.string.network_fail))
            },
            onSuccess = {
                it ?: return@commonRequest
                if (it.rcode == 0) {
                    mSharePartyResult.postValue(it.build())
                } else {
                    mSharePartyResult.postValue(null)
                    ShowUtils.toast(ResUtil.getString(R.string.network_fail))
                }
                mIsRequest = false
            },
        )
    }

}
