/*
 * Fetches the popular-video list for a party and publishes each outcome to observers through
 * hotVideosLiveData. requestHotVideos hands innerRequestHotVideos to commonRequest on
 * viewModelScope, so the call is cancelled when the ViewModel is cleared. It wraps the response or
 * error into a FetchHotVideosResult whose FetchType tells the UI whether the fetch was a refresh
 * or a load-more and whether more items exist.
 */
package com.dorvinia.squeak.live.meet.yotubeselect.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.live.R
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import kotlinx.coroutines.Deferred

class SearchViewModel : ViewModel() {

    val hotVideosLiveData = MutableLiveData<FetchHotVideosResult>()

    /**
     * As built in requestHotVideos, isRefresh is always the opposite of isLoadMore, and hasMore is
     * false only when a response arrives with no videos.
     */
    data class FetchType(
            val isLoadMore: Boolean = false,
            val isRefresh: Boolean = false,
            val hasMore: Boolean = true
    )

    data class FetchHotVideosResult(
            val successful: Boolean,
            val failMsg: String = "",
            val fetchType: FetchType,
            val body: ZYPartyBusinessPtlbuf.ResponseYoutubePopularVideos.Builder?
    )

    /**
     * The request carries operation code 22422, and its parameters are filled lazily from the PB
     * head, partyId and performanceId. When performanceId is null, that field is left unset
     * instead of being sent empty.
     */
    private fun innerRequestHotVideos(partyId: Long, performanceId: String?): Deferred<ZYPartyBusinessPtlbuf.ResponseYoutubePopularVideos.Builder?> {
        val requestBuilder = ZYPartyBusinessPtlbuf.RequestYoutubePopularVideos.newBuilder()
        val repBuilder: ZYPartyBusinessPtlbuf.ResponseYoutubePopularVideos.Builder = ZYPartyBusinessPtlbuf.ResponseYoutubePopularVideos.newBuilder()
        return PBCoTask(requestBuilder, repBuilder).apply {
            setOP(22422)
            lazySetParam {
                it.head = PbHeadHelper.getPbHead()
                it.partyId = partyId
                performanceId?.let { id ->
                    it.performanceId = id
                }
            }
        }.sendAsync()
    }

    fun requestHotVideos(partyId: Long, performanceId: String?, isLoadMore: Boolean) {
        // On error, the result has a null body and hasMore true. postValue lets results be
        // published from any thread. A null response returns early and posts nothing.
        commonRequest(viewModelScope, {}, onRequest = {
            innerRequestHotVideos(partyId, performanceId)
        }, onError = {
            hotVideosLiveData.postValue(
                    FetchHotVideosResult(false, ResUtil.getString(R.string.net_error),
                            FetchType(isLoadMore = isLoadMore, isRefresh = !isLoadMore, hasMore = true), null))
        }, onSuccess = { rep ->
            rep ?: return@commonRequest
            val isRefresh = !isLoadMore
            val fetchType = FetchType(isLoadMore = isLoadMore, isRefresh = isRefresh, hasMore = rep.videoListCount != 0)
            if (rep.rcode == 0) {
                // rcode 0 marks success. For example, a load-more that returns zero videos posts
                // successful=true with isLoadMore=true, isRefresh=false and hasMore=false.
                hotVideosLiveData.postValue(
                        FetchHotVideosResult(true, ResUtil.getString(R.string.net_error),
                                fetchType, rep))
            } else {
                // A non-zero rcode still passes the response body along, with successful=false, so
                // observers can read it.
                hotVideosLiveData.postValue(
                        FetchHotVideosResult(false, ResUtil.getString(R.string.net_error),
                                fetchType, rep))
            }
        })
    }
}
