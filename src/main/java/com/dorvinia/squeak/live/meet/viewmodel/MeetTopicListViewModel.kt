/*
 * Loads the online voice topic tags for a type and passes each non-null response to a callback
 * supplied by the caller. It caches the response only when its rcode is 0. Each call cancels the
 * previous job before starting a new one. mHasRequestError limits automatic retries after a
 * network error to one.
 */
package com.dorvinia.squeak.live.meet.viewmodel

import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import kotlinx.coroutines.Job

class MeetTopicListViewModel : BaseViewModel() {
    var mHasRequestError = false
    private var mRequestGetTopicTags: Job? = null
    var mResponseGetTopicTags: ZYPartyBusinessPtlbuf.ResponseGetOnlineVoiceTags? = null
    fun sendRequestGetTopicTags(type: Int, onResult: (ZYPartyBusinessPtlbuf.ResponseGetOnlineVoiceTags) -> Unit) {
        mRequestGetTopicTags?.cancel()
        mRequestGetTopicTags = commonRequest(
            viewModelScope,
            {},
            onRequest = {
                PartySceneWrapperKT.sendRequestGetOnlineVoiceTags(type)
            },
            onError = {
                ShowUtils.toast(ResUtil.getString(R.string.net_error))
                // retry only once after the first failure
                if (!mHasRequestError) {
                    // The flag is set before the recursive call, so a second failure only shows
                    // the toast and stops.
                    mHasRequestError = true
                    sendRequestGetTopicTags(type, onResult)
                }
            },
            onSuccess = {
                it ?: return@commonRequest
                onResult(it.build())
                mResponseGetTopicTags = null
                mHasRequestError = true
                if (it.rcode != 0) {
                    // onResult has already received this response, so the caller gets a non-zero
                    // rcode as well as the toast, and the cache stays null from the reset above.
                    ShowUtils.toast(ResUtil.getString(R.string.net_error))
                } else {
                    mResponseGetTopicTags = it.build()
                }
            }
        )
    }
}
