package com.dorvinia.squeak.live.match.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserGrowingModelPtlbuf

/**
 * The match tab's online page, shared by its blocks on the activity: the voice match tags (op 22393),
 * the trending groups page by page (op 24847) and the activity banners (op 22545).
 */
class MatchOnlineViewModel : BaseViewModel() {

    /** One page of trending groups; a refresh replaces the list, otherwise the page is appended. */
    class TrendingGroupData(
        val groups: List<ZYGroupModelPtlbuf.Group>?,
        val isRefresh: Boolean,
        val isLastPage: Boolean = false,
        val netError: Boolean = false,
        val fromCache: Boolean = false
    )

    val activityBannerLiveData = MutableLiveData<PostWrapper<List<ZYUserGrowingModelPtlbuf.ActivityBanner>>>()
    val trendingGroupLiveData = MutableLiveData<TrendingGroupData>()

    /** The last tags the server gave, so a block built later shows them at once. */
    var responseGetOnlineVoiceTags: ZYPartyBusinessPtlbuf.ResponseGetOnlineVoiceTags? = null

    /** The callback gets the tags, or null when the request fails. */
    fun sendRequestGetOnlineVoiceTags(type: Int, callback: (ZYPartyBusinessPtlbuf.ResponseGetOnlineVoiceTags?) -> Unit) {
        commonRequest(viewModelScope, onRequest = {
            PartySceneWrapperKT.sendRequestGetOnlineVoiceTags(type)
        }, onError = {
            Logz.d("sendRequestGetOnlineVoiceTags error")
            callback(null)
        }, onSuccess = {
            it ?: return@commonRequest
            val tags = it.build()
            if (tags.rcode == 0) {
                responseGetOnlineVoiceTags = tags
                callback(tags)
            } else {
                callback(null)
            }
        })
    }

    fun sendRequestTrendingGroups(isRefresh: Boolean) {
        commonRequest(viewModelScope, onRequest = {
            PartySceneWrapperKT.sendRequestTrendingGroupsAsync(isRefresh)
        }, onError = {
            trendingGroupLiveData.postValue(TrendingGroupData(null, isRefresh, netError = true))
        }, onSuccess = {
            it ?: return@commonRequest
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0) {
                trendingGroupLiveData.postValue(TrendingGroupData(it.groupsList, isRefresh, it.isLastPage))
            } else {
                trendingGroupLiveData.postValue(TrendingGroupData(null, isRefresh, netError = true))
            }
        })
    }

    fun sendRequestActivityBanners(keyWord: String, afJson: String) {
        commonRequest(viewModelScope, onRequest = {
            PartySceneWrapperKT.sendRequestActivityBannersAsync(keyWord, afJson)
        }, onError = {
            activityBannerLiveData.postValue(PostWrapper(emptyList(), false))
        }, onSuccess = {
            it ?: return@commonRequest
            activityBannerLiveData.postValue(PostWrapper(it.bannersList, it.rcode == 0))
        })
    }
}
