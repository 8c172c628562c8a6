/*
 * Fetches a party's video play list from a remote protobuf service and publishes the outcome to
 * observers through LiveData. requestPlayingVideos hands the work to commonRequest in
 * viewModelScope, so a pending request is tied to this ViewModel's lifetime. The private helper
 * builds the request with op 22424, a common header, the party id and an optional performance id,
 * then sends it asynchronously. The error and success callbacks each post a PlayingFetchResult.
 */
package com.dorvinia.squeak.live.meet.yotubeselect.playlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.squeak.live.R
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import kotlinx.coroutines.Deferred

class PlayListViewModel : ViewModel() {

    /**
     * Created on first access. postValue lets a result be set off the main thread, and observers
     * see only the latest value posted.
     */
    val playingLiveData: MutableLiveData<PlayingFetchResult> by lazy {
        MutableLiveData<PlayingFetchResult>()
    }

    /**
     * data is null only on a network error. On a nonzero rcode it still holds the response.
     */
    data class PlayingFetchResult(
        val isSuccessful: Boolean,
        val msg: String = "",
        val data: ZYPartyBusinessPtlbuf.ResponseVideoPlayList.Builder?
    )


    private fun innerRequestPlayingVideos(partyId: Long, performanceId: String?)
            : Deferred<ZYPartyBusinessPtlbuf.ResponseVideoPlayList.Builder> {
        val requestBuilder = ZYPartyBusinessPtlbuf.RequestVideoPlayList.newBuilder()
        val requestResponseBuilder = ZYPartyBusinessPtlbuf.ResponseVideoPlayList.newBuilder()
        val requestSwitchTask =
            PBCoTask(requestBuilder, requestResponseBuilder)
        requestSwitchTask.setOP(22424)
        requestSwitchTask.lazySetParam {
            it.head = PbHeadHelper.getPbHead()
            it.partyId = partyId
            // A null performanceId leaves that request field unset rather than assigning it.
            if (performanceId != null) {
                it.performanceId = performanceId
            }
        }
        return requestSwitchTask.sendAsync()
    }


    fun requestPlayingVideos(partyId: Long, performanceId: String?) {
        commonRequest(
            viewModelScope,
            {
            },
            onRequest = { innerRequestPlayingVideos(partyId, performanceId) },
            onError = {
                val errorMsg = ResUtil.getString(R.string.net_error)
                playingLiveData.postValue(PlayingFetchResult(false, errorMsg, null))
            },
            onSuccess = {
                if (it!!.rcode == 0) {
                    playingLiveData.postValue(PlayingFetchResult(true, "", it))
                } else {
                    val errorMsg = it.prompt.msg
                    playingLiveData.postValue(PlayingFetchResult(false, errorMsg, it))
                }
            }
        )
    }
}
