/*
 * Loads pages of random party rooms for the room list and exposes them as LiveData.
 * requestRoomList clears the paging cursor performanceId and fetches the first page.
 * requestMoreRoomList sends the cursor from the last good reply and cancels any earlier load-more
 * job. Both paths end in onResponse, which stores the new cursor and maps each party to a
 * RoomCardBean. It then publishes STATUS_NORMAL with an (isLoadMore, beans) pair, or an
 * empty-result status.
 */
package com.dorvinia.squeak.live.roomlist.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.network.commonRequestSync
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.squeak.live.roomlist.entity.RoomCardBean
import com.dorvinia.squeak.live.roomlist.entity.toRoomCardBean
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RoomListViewModel : BaseViewModel() {

    /**
     * The first element is true for an appended page and false for a fresh list.
     */
    var roomListLiveData = MutableLiveData<Pair<Boolean, List<RoomCardBean>>>()
    var listStatusLiveData = MutableLiveData<RoomListStatus>()

    //刷新头部
    var needRefreshLiveData = MutableLiveData<Boolean>()
    var exitTypeLiveData = MutableLiveData<String>()

    /**
     * Paging cursor taken from the last reply with rcode 0; empty asks for the start of the list.
     */
    private var performanceId = ""

    val recommendGroupDialogStateLiveData = MutableLiveData<Boolean>()

    /**
     * Holds the latest load-more coroutine so the next call can cancel it.
     */
    private var requestJob: Job? = null

    enum class RoomListStatus {
        STATUS_NORMAL,      //正常数据
        STATUS_REFRESH,     //刷新中
        STATUS_LOAD_MORE,   //加载更多
        STATUS_NO_DATA,     //无数据
        STATUS_NO_MORE_DATA,//无更多数据
        STATUS_NO_NET       //无网络或者网络访问错误
    }
    /**
     * A null reply, a nonzero rcode or an empty party list all end as an empty result. For
     * example, a load-more reply with rcode 1 gives STATUS_NO_MORE_DATA.
     */
    private fun onResponse(isLoadMore: Boolean, responseRandomPartyList: ZYPartyBusinessPtlbuf.ResponseRandomPartyList?) {
        var roomCardBeans: ArrayList<RoomCardBean>? = null

        responseRandomPartyList?.let { response ->
            if (response.hasPrompt()) {
                // The prompt is shown whatever the rcode.
                PromptUtil.getInstance().parsePrompt(response.prompt)
            }
            if (response.rcode == 0) {
                // The cursor only moves on rcode 0, so a failed page can be requested again with
                // the same cursor.
                performanceId = response.performanceId
                response.partyListOrBuilderList?.let { it ->
                    roomCardBeans = ArrayList(it.size)
                    it.forEach { builder ->
                        roomCardBeans?.add(builder.toRoomCardBean())
                    }
                }

            }
        }

        if (roomCardBeans.isNullOrEmpty()) {
            if (isLoadMore) {
                listStatusLiveData.value = RoomListStatus.STATUS_NO_MORE_DATA
            } else {
                listStatusLiveData.value = RoomListStatus.STATUS_NO_DATA
            }
        } else {
            // The status is set at once, while the list is posted and reaches observers
            // afterwards.
            listStatusLiveData.value = RoomListStatus.STATUS_NORMAL
            roomListLiveData.postValue(Pair(isLoadMore, roomCardBeans!!))
        }
    }

    fun requestMoreRoomList(remainCount: Int) {
        // Drops an in-flight load-more so only the newest page is applied.
        requestJob?.cancel()
        listStatusLiveData.value = RoomListStatus.STATUS_LOAD_MORE
        requestJob = viewModelScope.launch {
            val responseBuilder = commonRequestSync(onRequest = {
                PartySceneWrapperKT.sendITRequestRandomPartyList(performanceId, remainCount)
            })
            val response = responseBuilder?.build()
            // Rechecks cancellation after the suspending request, so a superseded job cannot
            // publish a stale page.
            if (!isActive) return@launch
            // A null reply skips onResponse, so the status stays at STATUS_LOAD_MORE.
            response?.let {
                onResponse(true, it)
            }
        }
    }

    fun requestRoomList() {
        // Clearing the cursor restarts paging; the reply's cursor then replaces it.
        performanceId = ""
        listStatusLiveData.value = RoomListStatus.STATUS_REFRESH
        // A request error maps to STATUS_NO_NET, while success expects a non-null reply and treats
        // it as a fresh list.
        commonRequest(timeOut = 10000, onRequest = {
            PartySceneWrapperKT.sendITRequestRandomPartyList(performanceId, 0)
        }, onError = {
            listStatusLiveData.value = RoomListStatus.STATUS_NO_NET
        }, onSuccess = {
            onResponse(false, it!!.build())
        })
    }
}
