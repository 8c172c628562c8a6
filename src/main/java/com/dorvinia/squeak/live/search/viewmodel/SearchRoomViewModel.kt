package com.dorvinia.squeak.live.search.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import kotlinx.coroutines.Job

/**
 * The room search: asks the server for the rooms that match a key (op 22298) and posts them;
 * the loading state is on while a search runs.
 */
class SearchRoomViewModel : BaseViewModel() {
    val mLoadingStatus = MutableLiveData<Boolean>()
    val mSearchResult = MutableLiveData<List<ZYPartyModelPtlbuf.RoomInfo>>()
    private var mSearchJob: Job? = null

    fun searchRoom(searchKey: String) {
        // a new search replaces the one still running
        mSearchJob?.cancel()
        mLoadingStatus.value = true
        mSearchJob = commonRequest(
            viewModelScope,
            onRequest = {
                PartySceneWrapperKT.sendRequestSearchRoomAsync(searchKey)
            },
            onError = {
                mLoadingStatus.postValue(false)
                ShowUtils.toast(ResUtil.getString(R.string.net_error))
            },
            onSuccess = {
                mLoadingStatus.postValue(false)
                it ?: return@commonRequest
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (it.rcode == 0) {
                    mSearchResult.postValue(it.roomListList)
                }
            })
    }
}
