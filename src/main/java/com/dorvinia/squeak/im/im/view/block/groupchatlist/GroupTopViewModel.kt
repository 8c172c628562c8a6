/*
 * Fetches group data from the server and publishes each result through LiveData fields that
 * observers watch. Each method sends one request through commonRequest and handles the response in
 * callbacks. Most callbacks first hand any server prompt to PromptUtil. They then post the payload
 * when rcode is 0, or a fallback otherwise: an empty list, null, 0, or a GroupInfoData carrying -1
 * markers. postValue is used throughout, so an observer may see only the latest of several quick
 * posts.
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

class GroupTopViewModel : BaseViewModel() {

    /**
     * Holds one group-info result: requestSuccess is true only when rcode was 0. On a network
     * error, group is null and userStatus and role are both -1.
     */
    class GroupInfoData(
        var group: ZYGroupModelPtlbuf.Group?,
        var userStatus: Int,
        var requestSuccess: Boolean,
        var role: Int
    )
    /**
     * Only updateGroupInfo posts here.
     */
    var groupInfoData = MutableLiveData<GroupInfoData>()

    var groupRooms = MutableLiveData<List<ZYPartyModelPtlbuf.PartyBaseInfo>>()

    var groupMembers = MutableLiveData<List<ZYGroupModelPtlbuf.groupMember>>()

    /**
     * Posted only by getGroupInfo. A network error posts nothing, so observers keep whatever value
     * they last saw.
     */
    var blockUserStatus = MutableLiveData<Int>()

    var queryUserMyRoomResultLiveData = MutableLiveData<ZYPartyBusinessPtlbuf.ResponseQueryUserRandomRoom>()

    /**
     * Sends the same group-info request as updateGroupInfo but publishes only userStatus, and
     * caches nothing.
     */
    fun getGroupInfo(groupId: Long) {
        commonRequest<ZYGroupBusinessPtlbuf.ResponseGroupInfo.Builder>(viewModelScope, {

        }, onRequest = {
            IMSceneWrapperKT.requestGroupInfo(groupId)
        }, onError = {

        }, onSuccess = { responseGroupInfo -> responseGroupInfo!!;
            if (responseGroupInfo.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(responseGroupInfo.prompt)
            }
            if (responseGroupInfo.rcode == 0) {
                blockUserStatus.postValue(responseGroupInfo.userStatus)
            } else {
                // A nonzero rcode is reported as status 0, so observers cannot tell it apart from
                // a real status of 0.
                blockUserStatus.postValue(0)
            }
        })
    }

    /**
     * Unlike getGroupRooms, this posts nothing on a network error, so the member list stays
     * unchanged.
     */
    fun getGroupNumberList(groupId: Long, performanceId: String) {
        commonRequest<ZYGroupBusinessPtlbuf.ResponseGetGroupMembers.Builder>(viewModelScope, {

        }, onRequest = {
            IMSceneWrapperKT.getGroupMembers(groupId, performanceId)
        }, onError = {

        }, onSuccess = { responseGetGroupMembers -> responseGetGroupMembers!!;
            if (responseGetGroupMembers.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(responseGetGroupMembers.prompt)
            }
            if (responseGetGroupMembers.rcode == 0) {
                groupMembers.postValue(responseGetGroupMembers.groupMembersList)
            } else {
                // An empty list lets observers clear the previous members when the server rejects
                // the request.
                groupMembers.postValue(ArrayList())
            }
        })
    }

    // 查询用户当前所在的随机房，失败时下发 null
    fun requestQueryUserRandomRoom() {
        this.commonRequest(onRequest = {
            CommonSceneWrapperKT.sendRequestQueryUserRandomRoom()
        }, onError = {
            queryUserMyRoomResultLiveData.postValue(null)
        }, onSuccess = { responseQueryUserRandomRoom -> responseQueryUserRandomRoom!!;
            if (responseQueryUserRandomRoom.rcode == 0) {
                // Builds the builder into an immutable response before publishing it.
                queryUserMyRoomResultLiveData.postValue(responseQueryUserRandomRoom.build())
            } else {
                queryUserMyRoomResultLiveData.postValue(null)
            }
        })
    }

    // 拉取群信息，成功时缓存到本地
    fun updateGroupInfo(groupId: Long) {
        Logz.d("updateGroupInfo")
        commonRequest<ZYGroupBusinessPtlbuf.ResponseGroupInfo.Builder>(viewModelScope, {

        }, onRequest = {
            IMSceneWrapperKT.requestGroupInfo(groupId)
        }, onError = {
            Logz.d("请求群信息失败")
            groupInfoData.postValue(GroupInfoData(null, -1, false, -1))
        }, onSuccess = { responseGroupInfo -> responseGroupInfo!!;
            if (responseGroupInfo.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(responseGroupInfo.prompt)
            }
            if (responseGroupInfo.rcode == 0) {
                Logz.d("请求群信息成功")
                // The caches are written before the post, so anything reading GroupInfoUtils when
                // observers react already sees the new group and status.
                GroupInfoUtils.saveGroupInfo(groupId, responseGroupInfo.group)
                GroupInfoUtils.saveUserStatus(groupId, responseGroupInfo.userStatus)
                groupInfoData.postValue(GroupInfoData(responseGroupInfo.group, responseGroupInfo.userStatus, true, responseGroupInfo.role))
            } else {
                // The group and role from the response are still passed on, but userStatus is
                // forced to -1 and requestSuccess to false.
                groupInfoData.postValue(GroupInfoData(responseGroupInfo.group, -1, false, responseGroupInfo.role))
            }
        })
    }

    fun getGroupRooms(groupId: Long, performanceId: String) {
        commonRequest<ZYGroupBusinessPtlbuf.ResponseGetGroupRooms.Builder>(viewModelScope, {

        }, onRequest = {
            IMSceneWrapperKT.getGroupRooms(groupId, performanceId, 3)
        }, onError = {
            groupRooms.postValue(ArrayList())
        }, onSuccess = { responseGetGroupRooms -> responseGetGroupRooms!!;
            if (responseGetGroupRooms.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(responseGetGroupRooms.prompt)
            }
            if (responseGetGroupRooms.rcode == 0) {
                groupRooms.postValue(responseGetGroupRooms.groupRoomsList)
            } else {
                groupRooms.postValue(ArrayList())
            }
        })
    }
}
