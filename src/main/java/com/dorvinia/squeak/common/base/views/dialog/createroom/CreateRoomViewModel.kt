/*
 * Loads pages of the room-creation list from the server and publishes each outcome through a
 * LiveData wrapper. requestGroupList ignores calls while a request is in flight. A freshType of 1
 * clears the paging cursor, caches the raw response and prepends two fixed entries. The cursor
 * returned by each successful page feeds the next request, and the current selection is reapplied
 * to every newly built list.
 */
package com.dorvinia.squeak.common.base.views.dialog.createroom

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.squeak.base.base.dataStore.DataStoreManager
import com.dorvinia.squeak.base.base.dataStore.save
import com.dorvinia.squeak.common.base.bean.im.CreateMeetRoomBean
import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CreateRoomViewModel : BaseViewModel() {

    companion object {
        const val TYPE = 6
        const val PARTYTYPE = 1

        const val CLOSE_VALUE = 0
        const val OPEN_VALUE = 1
    }

    var myViewModelScope: CoroutineScope = viewModelScope

    var mCreateRoomListLiveData: MutableLiveData<CreateRoomListResponseWrapper> = MutableLiveData()

    private var mIsLoadingList = false

    private var mPerformanceId = ""

    var mCurrentSelect: MutableLiveData<CreateMeetRoomBean> = MutableLiveData()

    fun requestGroupList(freshType: Int) {
        // The flag is set in the start block and cleared in both the error and success callbacks,
        // so a second call made before either runs returns without sending anything.
        if (mIsLoadingList) return
        commonRequest(myViewModelScope, {
            mIsLoadingList = true
            // A refresh (freshType 1) starts from an empty cursor; any other value continues from
            // the id saved by the previous successful page.
            if (freshType == 1) {
                mPerformanceId = ""
            }
        }, onRequest = {
            CommonSceneWrapperKT.sendRequestGroupList(
                ZySessionDbHelper.getSession().sessionUid,
                mPerformanceId
            )
        }, onError = {
            mIsLoadingList = false
            val joinSubscribeGroupResponseWrapper =
                CreateRoomListResponseWrapper(freshType, null, true, false)
            mCreateRoomListLiveData.postValue(joinSubscribeGroupResponseWrapper)
        }, onSuccess = { responseQueryUserJoinGroupList ->
            mIsLoadingList = false
            if (responseQueryUserJoinGroupList!!.hasPrompt())
                PromptUtil.getInstance().parsePrompt(responseQueryUserJoinGroupList.prompt)
            val isLastPage =
                responseQueryUserJoinGroupList.hasIsLastPage() && responseQueryUserJoinGroupList.isLastPage
            if (responseQueryUserJoinGroupList.rcode == 0) {
                // Without a new performanceId, the old cursor stays and the next request reuses
                // it.
                if (responseQueryUserJoinGroupList.hasPerformanceId()) {
                    mPerformanceId = responseQueryUserJoinGroupList.performanceId
                }
                val beanList = arrayListOf<CreateMeetRoomBean>()
                // Only a refresh page caches the response and gets the two fixed entries of types
                // 1 and 2. For example, a refresh returning three groups yields five beans, while
                // a later page returning three groups yields three.
                if (freshType == 1) {
                    myViewModelScope.launch {
                        DataStoreManager.dsCreateRoomJoinGroupList.save(responseQueryUserJoinGroupList.build())
                    }
                    val privateRoom = CreateMeetRoomBean(1)
                    val publicRoom = CreateMeetRoomBean(2)
                    beanList.add(privateRoom)
                    beanList.add(publicRoom)
                }
                responseQueryUserJoinGroupList.groupsList?.forEach {
                    val bean = CreateMeetRoomBean(it)
                    beanList.add(bean)
                }

                // 重新刷新列表时 确定当前用户选中项
                mCurrentSelect.value?.let { currentSelected ->
                    beanList.forEach {
                        if (it.type == currentSelected.type) {
                            // Matching compares type first. Entries of type 3 also need the same
                            // groupId, while every other type matches on type alone.
                            if (it.type != 3) {//如果是频道项，根据type来判断是否选中
                                it.isSelect = true
                            } else {
                                if (it.data?.groupId == currentSelected.data?.groupId){
                                    it.isSelect = true
                                }
                            }
                        }
                    }
                }

                val createRoomListResponseWrapper =
                    CreateRoomListResponseWrapper(freshType, beanList, isLastPage, true)
                mCreateRoomListLiveData.postValue(
                    createRoomListResponseWrapper
                )
            } else {
                // A non-zero rcode posts a failed wrapper with no list, but isLastPage is still
                // taken from the response.
                val createRoomListResponseWrapper =
                    CreateRoomListResponseWrapper(freshType, null, isLastPage, false)
                mCreateRoomListLiveData.postValue(createRoomListResponseWrapper)
            }

        })
    }

    /**
     * freshType lets the observer tell a refresh from an appended page; roomList is null whenever
     * isSuccess is false.
     */
    class CreateRoomListResponseWrapper(
        val freshType: Int,
        val roomList: List<CreateMeetRoomBean>?,
        val isLastPage: Boolean,
        val isSuccess: Boolean
    )
}
