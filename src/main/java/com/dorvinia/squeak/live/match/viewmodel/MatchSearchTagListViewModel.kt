package com.dorvinia.squeak.live.match.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import kotlinx.coroutines.Job

/**
 * The match page's search, shared by its search blocks on the activity: the voice match tags whose
 * title holds the typed text (op 22408), the groups found by title page by page (op 24848) and a
 * random room for a topic nothing matched (op 22409). A new search or a cancel drops the pending one.
 */
class MatchSearchTagListViewModel : BaseViewModel() {

    /** One page of groups found; [performanceId] is the cursor of the next page. */
    class SearchGroupResult(
        val groups: List<ZYGroupModelPtlbuf.Group>?,
        val isLastPage: Boolean?,
        val performanceId: String?
    )

    val requestSearchTopicsByTitleResult = MutableLiveData<List<ZYPartyModelPtlbuf.VoiceMatchTag>>()
    val requestSearchGroupResult = MutableLiveData<SearchGroupResult>()
    val requestEnterRandomRoomResult = MutableLiveData<ZYPartyBusinessPtlbuf.ResponseEnterRandomRoom?>()

    private var searchTopicsJob: Job? = null
    private var searchGroupJob: Job? = null

    fun sendRequestSearchTopicsByTitle(title: String) {
        searchTopicsJob?.cancel()
        searchTopicsJob = commonRequest(viewModelScope, onRequest = {
            PartySceneWrapperKT.sendRequestSearchTopicsByTitle(title)
        }, onError = {
            Logz.d("sendRequestSearchTopicsByTitle error")
        }, onSuccess = {
            it ?: return@commonRequest
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0) {
                requestSearchTopicsByTitleResult.value = it.tagsList
            }
        })
    }

    fun cancelRequestSearchTopicsByTitle() {
        searchTopicsJob?.cancel()
        searchTopicsJob = null
    }

    /** A null [performanceId] asks for the first page. */
    fun sendRequestSearchGroup(title: String, performanceId: String?) {
        searchGroupJob?.cancel()
        searchGroupJob = commonRequest(viewModelScope, onRequest = {
            PartySceneWrapperKT.sendRequestSearchGroupAsync(title, performanceId ?: "")
        }, onError = {
            Logz.d("sendRequestSearchGroup error")
            requestSearchGroupResult.value = SearchGroupResult(null, true, performanceId)
        }, onSuccess = {
            it ?: return@commonRequest
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0) {
                requestSearchGroupResult.value = SearchGroupResult(it.groupsList, it.isLastPage, it.performanceId)
            } else {
                requestSearchGroupResult.value = SearchGroupResult(null, true, performanceId)
            }
        })
    }

    fun cancelRequestSearchGroupByTitle() {
        searchGroupJob?.cancel()
        searchGroupJob = null
    }

    /** The room comes back with its party id and the topic's keyword; null when none was found. */
    fun sendRequestEnterRandomRoom(title: String?) {
        commonRequest(viewModelScope, onRequest = {
            PartySceneWrapperKT.sendRequestEnterRandomRoom(title, 0)
        }, onError = {
            requestEnterRandomRoomResult.value = null
        }, onSuccess = {
            if (it?.hasPrompt() == true) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            requestEnterRandomRoomResult.value = if (it?.rcode == 0 && it.partyId > 0) it.build() else null
        })
    }
}
