/*
 * Loads a group's info and its group space info through commonRequest and publishes each result to
 * LiveData, with a success flag and a result code. The instance registers itself on the default
 * EventBus when built and unregisters when cleared. The party id stored from the last space-info
 * response with rcode 0 is matched against polling events, and a match starts a new space request.
 * Until that first successful response, mPartyId stays 0.
 */
package com.dorvinia.squeak.live.groupspace.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager
import com.dorvinia.squeak.base.base.space.lifecycle.LifecycleState
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.groupspace.entity.GroupSpaceInfoEntity
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceInfoManager
import com.dorvinia.squeak.live.groupspace.models.GroupSpaceSceneWrapper
import com.dorvinia.squeak.live.meet.viewmodel.DataPollingManager

import kotlinx.coroutines.Job

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupSpaceInfoViewModel : BaseViewModel() {

    companion object {
        private val TAG = GroupSpaceInfoViewModel::class.java.simpleName
    }

    /**
     * On failure this carries userStatus -1 and success false; on an error callback, group and
     * role are null and -1.
     */
    var groupInfoData: MutableLiveData<GroupInfoData> = MutableLiveData()
    /**
     * Written only when a space-info response has rcode 0, and read to filter polling events.
     */
    private var mPartyId: Long = 0
    val mGroupSpaceInfoLiveData = MutableLiveData<PostWrapper<GroupSpaceInfoEntity>>()
    /**
     * Keeps the newest space-info request so the next call can cancel it first.
     */
    private var mRequestSpaceInfoJob: Job? = null

    /**
     * The isRegistered check prevents registering the same subscriber twice, which EventBus
     * rejects.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregistering keeps the bus from delivering events to a cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupInfoChangeEvent(event: DataPollingManager.UpdateSpaceInfoEvent) {
        // 判断是否为当前派对的信息
        if (mPartyId == event.partyId) {
            Logz.tag(TAG).i("25344 补偿轮训 获取空间信息  partyId is ${event.partyId}")
            // 当前处于空间中时 source 为 1
            val source = if (GroupSpaceLifecycleManager.getCurrentLifecycle() == LifecycleState.SPACING) 1 else 0
            // The groupId is 0 here, so the request is keyed by the stored party id.
            requestSpaceInfo(0, mPartyId, source)
        }
    }

    fun getGroupInfo(groupId: Long) {
        commonRequest(onRequest = { CommonSceneWrapperKT.requestGroupInfo(groupId) }, onError = {
            groupInfoData.value = GroupInfoData(null, -1, false, -1)
        }, onSuccess = {
            it ?: return@commonRequest
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0) {
                // The group is saved before either LiveData is updated.
                ModuleServiceUtil.IMService.module.saveGroupInfo(groupId, it.group)
                val data = GroupInfoData(it.group, it.userStatus, true, it.role)
                groupInfoData.value = data
                // Only successful results reach the manager's shared LiveData.
                GroupSpaceInfoManager.groupInfoLiveData.value = data
            } else {
                // Keeps the returned group and role but marks userStatus -1 and success false.
                groupInfoData.value = GroupInfoData(it.group, -1, false, it.role)
            }
        })
    }

    fun requestSpaceInfo(groupId: Long, partyId: Long = 0, source: Int = 0) {
        // Cancelling an older request that is still running stops its late reply from overwriting
        // a newer result.
        if (mRequestSpaceInfoJob?.isActive == true) {
            mRequestSpaceInfoJob?.cancel()
        }
        mRequestSpaceInfoJob = commonRequest(isShowLoading = true, onRequest = {
            Logz.tag(TAG).i("25344发起空间信息请求 ，时间戳:0 groupId is $groupId partyId is $partyId, source is $source")
            GroupSpaceSceneWrapper.sendITRequestGroupSpaceInfo(groupId, partyId, 0L, source)
        }, onError = {
            Logz.tag(TAG).i("25344 空间信息返回requestSpaceInfo onError")
            val spaceInfoEntity = GroupSpaceInfoEntity(partyId, null, -1, groupId)
            mGroupSpaceInfoLiveData.value = PostWrapper(spaceInfoEntity, false)
        }, onSuccess = { response ->
            response ?: return@commonRequest
            Logz.tag(TAG).i("25344 空间信息返回requestSpaceInfo rcode ${response.rcode}")
            if (response.rcode == 0) {
                mPartyId = response.space.partyId
                val spaceInfoEntity = GroupSpaceInfoEntity(response.space.partyId, response.build(), response.rcode, groupId)
                mGroupSpaceInfoLiveData.value = PostWrapper(spaceInfoEntity, true)
            } else {
                val spaceInfoEntity = GroupSpaceInfoEntity(response.space.partyId, null, response.rcode, groupId)
                mGroupSpaceInfoLiveData.value = PostWrapper(spaceInfoEntity, false)
            }
        })
    }
}
