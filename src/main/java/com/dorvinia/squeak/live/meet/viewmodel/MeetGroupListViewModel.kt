/*
 * Loads the user's joined group list for the room-binding screen page by page and performs bind or
 * unbind requests. Results go to observers only through LiveData. A null list or the value -1
 * signals failure. performanceId and isLastPage carry paging state from one requestGroups call to
 * the next.
 */
package com.dorvinia.squeak.live.meet.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf

/**
 * 房间绑定群组功能 ViewModel
 */
class MeetGroupListViewModel : BaseViewModel() {

    val partyGroupsLiveData = MutableLiveData<List<ZYGroupModelPtlbuf.Group>?>()

    /**
     * 绑定/解绑操作结果，-1为错误
     */
    val partyGroupsOptLiveData = MutableLiveData<Int>()

    /**
     * Paging cursor. It starts empty for the first page, is sent with each request and is replaced
     * by the server's value after a success.
     */
    var performanceId = ""

    /**
     * Updated only on a successful response, so it keeps its previous value after a failed
     * request.
     */
    var isLastPage = false

    var selectGroup: ZYGroupModelPtlbuf.Group? = null

    /**
     * 请求群组列表
     */
    fun requestGroups(userId: Long) {
        // Each call posts one page, and observers must merge pages themselves because the LiveData
        // is replaced rather than appended.
        commonRequest(onRequest = {
            PartySceneWrapperKT.sendRequestQueryUserJoinGroupList(userId, performanceId)
        }, onError = {
            Logz.d("查询群组列表失败")
            partyGroupsLiveData.postValue(null)
        }, onSuccess = { it: ZYGroupBusinessPtlbuf.ResponseQueryUserJoinGroupList.Builder? ->
            it ?: return@commonRequest
            if (it.hasPrompt()) {
                // The prompt is shown whatever the rcode, so a failure response can still show a
                // server message.
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0) {
                Logz.d("查询群组列表成功")
                partyGroupsLiveData.postValue(it.groupsList)
                performanceId = it.performanceId
                isLastPage = it.isLastPage
            } else {
                Logz.d("查询群组列表失败 ${it.rcode}")
                // Null marks failure, separately from an empty groups list.
                partyGroupsLiveData.postValue(null)
            }
        })
    }

    /**
     * 房间绑定/解绑群组
     */
    fun requestPartyBindGroup(partyId: Long, groupId: Long, type: Int) {
        commonRequest(onRequest = {
            PartySceneWrapperKT.sendRequestPartyBindGroup(partyId, groupId, type)
        }, onError = {
            Logz.d("房间绑定/解绑失败")
            partyGroupsOptLiveData.postValue(-1)
        }, onSuccess = { it: ZYGroupBusinessPtlbuf.ResponsePartyBindGroup.Builder? ->
            it ?: return@commonRequest
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0) {
                Logz.d("房间绑定/解绑成功")
                // Echoes the requested type back, so observers can tell bind from unbind. This
                // relies on callers never passing -1 as a type, because -1 is the failure value.
                partyGroupsOptLiveData.postValue(type)
            } else {
                Logz.d("房间绑定/解绑失败 ${it.rcode}")
                partyGroupsOptLiveData.postValue(-1)
            }
        })
    }
}
