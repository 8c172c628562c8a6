/*
 * Tracks which seat users are followed and the outcome of add-friend requests, and exposes both as
 * LiveData. The instance registers itself on the default EventBus when it is created. Add-friend
 * events arriving on the main thread can send a request, and they mark a user who is already in
 * the current map as followed. refreshRelationsStatus fetches relations for a list of ids and
 * replaces the whole map by posting a new one.
 */
package com.dorvinia.squeak.live.meet.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.squeak.common.base.event.MeetRoomSeatAddFriendEvent
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.pbhelper.AddFriendPBHelper
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.squeak.live.party2.util.UserRelationUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SeatRelationsViewModel : BaseViewModel() {

    val A_NO_LINK_B = 0
    val A_LIKE_B = 1
    val B_LIKE_A = 2
    /**
     * A_LINK_B is 1 + 2 = 3, which combines both one-way values.
     */
    val A_LINK_B = A_LIKE_B + B_LIKE_A

    /**
     * Maps each user id to the result of UserRelationUtil.isFollow. The value stays null until the
     * first successful refresh.
     */
    var mRelationsList: MutableLiveData<HashMap<Long, Boolean>> = MutableLiveData()
    /**
     * Becomes true only when rcode is 0. It becomes false on an error or a nonzero rcode, and a
     * null response posts nothing.
     */
    var mAddFriendResult: MutableLiveData<Boolean> = MutableLiveData()

    init {
        // The check keeps a second registration of the same subscriber away from EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun requestAddFriend(
        userId: Long,
        @AddFriendPBHelper.AddFriendFromTypeEnum fromType: Int,
        @AddFriendPBHelper.AddFriendSceneEnum screen: Int,
        @AddFriendPBHelper.AddFriendRecommendEnum reason: Int,
        jsonPayload: String?
    ) {
        // A null jsonPayload is sent as "{}".
        commonRequest(
            scope = viewModelScope,
            onStartRequestBlock = {},
            onRequest = {
                AddFriendPBHelper.sendRequestAddFriendAsync(
                    userId,
                    fromType,
                    screen,
                    reason,
                    jsonPayload ?: "{}"
                )
            },
            onError = {
                mAddFriendResult.postValue(false)
            },
            onSuccess = {
                it ?: return@commonRequest
                if (it.rcode == 0) {
                    mAddFriendResult.postValue(true)
                } else {
                    mAddFriendResult.postValue(false)
                }
            }
        )
    }


    /**
     * Because this runs on the main thread, mRelationsList.value can be read and changed here
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMeetRoomSeatAddFriend(meetRoomSeatAddFriendEvent: MeetRoomSeatAddFriendEvent?) {
        if (meetRoomSeatAddFriendEvent != null) {
            // Ids of zero or below are ignored entirely: no request is sent and no map entry
            // changes.
            if (meetRoomSeatAddFriendEvent.userId <= 0) {
                return
            }

            // When isRequest is false, only the local map update below happens.
            if (meetRoomSeatAddFriendEvent.isRequest) {
                //外侧点击弹窗加好友，并发出的请求
                requestAddFriend(
                    meetRoomSeatAddFriendEvent.userId,
                    meetRoomSeatAddFriendEvent.fromType,
                    meetRoomSeatAddFriendEvent.scene,
                    meetRoomSeatAddFriendEvent.reason,
                    AddFriendPBHelper.generationJson(
                        groupId = 0L,
                        partyId = meetRoomSeatAddFriendEvent.partyId
                    )
                )
            }

            //已记录的该用户标记为已关注
            mRelationsList.value?.let { hashMap ->
                if (hashMap.size > 0) {
                    // Only users already in the map are updated. The map is changed in place
                    // without a new post, so the change shows up on the next read of the value.
                    if (hashMap.containsKey(meetRoomSeatAddFriendEvent.userId)) {
                        hashMap[meetRoomSeatAddFriendEvent.userId] = true
                    }
                }
            }
        }
    }

    /**
     * 获取所有人的关注关系
     */
    fun refreshRelationsStatus(userIds: List<Long>) {
        // An empty list returns without sending any request.
        if (userIds.size <= 0) {
            return
        }

        commonRequest(
            scope = viewModelScope,
            onStartRequestBlock = {},
            onRequest = { PartySceneWrapperKT.sendRequestLikeUsersRelationsAsync(userIds) },
            onError = { },
            onSuccess = { response ->
                response ?: return@commonRequest
                if (response.usersRelationsList.isNullOrEmpty()) {
                    // A null or empty relations list leaves the previous map as it was.
                    return@commonRequest
                }
                val hashMap = HashMap<Long, Boolean>()
                for (userRelation in response.usersRelationsList) {
                    val followRelationFlag =
                        UserRelationUtil.isFollow(userRelation.relationFlag)
                    // If a bUserId appears twice, the later entry wins.
                    hashMap[userRelation.bUserId] = followRelationFlag
                }
                mRelationsList.postValue(hashMap)
            }
        )
    }

}
