/*
 * Loads a group's rooms page by page, attaches party counts to them, and publishes the result
 * through LiveData. A successful getGroupRooms response goes to refreshList or loadMoreList, then
 * to getPartyCounts, and mergeGroupRoomList runs before the value is posted to groupRoomsResult.
 * mPerformanceId is the paging cursor that successive calls share, so a load-more call relies on
 * the previous page having succeeded. Separate requests fetch the group's user status and the
 * user's random room.
 */
package com.dorvinia.squeak.im.im.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.squeak.common.base.bean.FreshType
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.im.im.bean.GroupRoom
import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf.ResponseGetGroupRooms
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseQueryUserRandomRoom
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf.PartyCountItem
import org.greenrobot.eventbus.EventBus

class GroupRoomListViewModel: BaseViewModel() {

    /**
     * Every page outcome is posted here, including an empty last-page structure when a request
     * fails.
     */
    var groupRoomsResult = MutableLiveData<FreshStructure<GroupRoom>>()

    /**
     * Takes the response's userStatus when rcode is 0, and 0 otherwise.
     */
    var blockUserStatus: MutableLiveData<Int> = MutableLiveData()

    /**
     * Gets null on error or on a nonzero rcode, so observers must handle null.
     */
    var queryUserMyRoomResultLiveData: MutableLiveData<ResponseQueryUserRandomRoom> = MutableLiveData()



    /**
     * freshType is 1 when refreshList builds the structure and 2 when loadMoreList builds it;
     * partyIdList holds the ids sent to getPartyCounts, and roomCount holds the response's
     * totalCount.
     */
    class FreshStructure<T>(
        var list: MutableList<T>? = null,
        @FreshType var freshType: Int? = 1,
        var isLastPage: Boolean = false,
        var partyIdList: List<Long>,
        var roomCount: Int = 0)


    /**
     * Cleared before a refresh request and replaced after each successful page; a null
     * performanceId becomes "".
     */
    var mPerformanceId = ""

    /**
     * Keeps every room but leaves the current user's own room out of partyIdList. For example,
     * rooms [A(mine), B] give list [A, B] and partyIdList [B]; mergeGroupRoomList later takes A
     * out.
     */
    private fun loadMoreList(rooms: ResponseGetGroupRooms): FreshStructure<GroupRoom> {
        var mList: MutableList<GroupRoom> = mutableListOf()
        var partyIdList: MutableList<Long> = mutableListOf()
        if (rooms.groupRoomsList.isNotEmpty()) {
            for (item in rooms.groupRoomsList) {
                val room = GroupRoom()
                room.partyBaseInfo = item
                val userId = item.partyOwner.userId
                // When there is no user info, no room counts as the user's own.
                if (UserManager.getMineUserInfo() != null && userId == UserManager.getMineUserInfo()!!.id) {
                    room.itemType = 0
                    room.isMyRoomAlive = true
                } else {
                    partyIdList.add(room.partyBaseInfo.partyId)
                }
                mList.add(room)
            }
        }
        return FreshStructure(list = mList, 2, rooms.isLastPage, partyIdList, rooms.totalCount)
    }

    /**
     * Indexes the counts by partyId and sets each room's partyCountItem, which is null for rooms
     * without a count.
     */
    private fun mergeGroupRoomList(freshStructure: FreshStructure<GroupRoom>, partyCountItems: List<PartyCountItem>?): FreshStructure<GroupRoom> {
        val map = hashMapOf<Long, ZYPartyModelPtlbuf.PartyCountItem>()
        var removeIndex = -1
        if (!partyCountItems.isNullOrEmpty()) {
            for (partyCountItem in partyCountItems!!) {
                // If a partyId appears twice, the later item wins.
                map[partyCountItem.partyId] = partyCountItem
            }
        }
        freshStructure.list?.let {
            for (index in it.indices) {
                val groupRoom = it[index]
                // on load more, the user's own room is taken out of the list and posted separately
                if (freshStructure.freshType == 2 && groupRoom.partyBaseInfo?.partyOwner?.userId == UserManager.getMineUserInfo()?.id) {
                    // Only the last matching index is kept, so at most one own room is removed.
                    removeIndex = index
                }
                groupRoom.partyCountItem = map[groupRoom.partyBaseInfo?.partyId]
                it[index] = groupRoom
            }
        }
        if (removeIndex > -1) {
            // The removed room is posted on EventBus, and the returned list is one item shorter.
            EventBus.getDefault().post(freshStructure.list?.removeAt(removeIndex))
        }
        return freshStructure
    }

    /**
     * Guarantees the list starts with a head item (itemType 0). For example, rooms [B, C] with B
     * not owned give [empty head, B, C] and ids [B, C], while [A(mine), B] gives [A as live head,
     * B] and ids [A, B].
     */
    private fun refreshList(rooms: ResponseGetGroupRooms): FreshStructure<GroupRoom> {
        var mList: MutableList<GroupRoom> = mutableListOf()
        var partyIdList: MutableList<Long> = mutableListOf()
        if (rooms.groupRoomsList.isNotEmpty()) {
            var index = 0
            for (item in rooms.groupRoomsList) {
                var room = GroupRoom()
                // the head item is the user's own room; if the first room isn't theirs, an empty head item is inserted
                if (index == 0) {
                    if (item.partyOwner.userId == UserManager.getMineUserInfo()?.id) {
                        room.itemType = 0
                        room.isMyRoomAlive = true
                    } else {
                        room.itemType = 0
                        room.isMyRoomAlive = false
                        mList.add(room)
                        // A new object is created so that the placeholder head carries no party
                        // info.
                        room = GroupRoom()
                    }
                }
                room.partyBaseInfo = item
                partyIdList.add(room.partyBaseInfo.partyId)
                mList.add(room)
                index++
            }
        } else {
            // An empty response still yields one placeholder head and an empty partyIdList.
            val room = GroupRoom()
            room.itemType = 0
            room.isMyRoomAlive = false
            mList.add(room)
        }
        return FreshStructure(list = mList, 1, rooms.isLastPage, partyIdList, rooms.totalCount)
    }

    fun getGroupInfo(groupId: Long) {
        commonRequest(scope = viewModelScope, onStartRequestBlock = {}, onRequest = {
            IMSceneWrapperKT.requestGroupInfo(groupId)
        }, onError = {
        }, onSuccess = { it!!;
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt);
            }
            if (it.rcode == 0) {
                blockUserStatus.postValue(it.userStatus)
            } else {
                blockUserStatus.postValue(0)
            }
        })
    }

    /**
     * A refresh resets the cursor before the request is sent; any other freshType continues from
     * mPerformanceId.
     */
    fun getGroupRooms(groupId: Long, @FreshType freshType: Int) {
        commonRequest(scope = viewModelScope, onStartRequestBlock = {},
            onRequest = {
                if (freshType == 1) {
                    mPerformanceId = ""
                }
                IMSceneWrapperKT.getGroupRooms(groupId, mPerformanceId, 3)
            },
            onSuccess = { it!!;
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (it.rcode == 0) {
                    mPerformanceId = it.performanceId ?: ""
                    if (freshType == 1) {
                        getPartyCounts(refreshList(it.build()))
                    } else {
                        getPartyCounts(loadMoreList(it.build()))
                    }
                } else {
                    // An empty structure marked as the last page stops further paging and keeps
                    // the caller's freshType.
                    groupRoomsResult.postValue(FreshStructure<GroupRoom>(mutableListOf(), freshType, true, mutableListOf()))
                }

            },
            onError = {
                groupRoomsResult.postValue(FreshStructure<GroupRoom>(mutableListOf(), freshType, true, mutableListOf()))
            })
    }

    /**
     * If the count request fails or returns a nonzero rcode, the unmerged structure is posted, so
     * rooms still show without counts and a load-more page keeps the user's own room in the list.
     */
    fun getPartyCounts(freshStructure: FreshStructure<GroupRoom>) {
        commonRequest(scope = viewModelScope, onStartRequestBlock = {},
            onRequest = {
                IMSceneWrapperKT.getPartyCounts(freshStructure.partyIdList)
            },
            onSuccess = { it!!;
                if (it.rcode == 0) {
                    groupRoomsResult.postValue(mergeGroupRoomList(freshStructure, it.partyCountsList))
                } else {
                    groupRoomsResult.postValue(freshStructure)
                }

            },
            onError = {
                groupRoomsResult.postValue(freshStructure)
            })
    }

    /**
     * Unlike the other requests here, this call passes no scope to commonRequest.
     */
    fun requestQueryUserRandomRoom() {
        commonRequest(
            onRequest = {
                CommonSceneWrapperKT.sendRequestQueryUserRandomRoom()
            },
            onError = {
                queryUserMyRoomResultLiveData.postValue(null)
            },
            onSuccess = { it!!;
                if (it.rcode == 0) {
                    queryUserMyRoomResultLiveData.postValue(it.build())
                } else {
                    queryUserMyRoomResultLiveData.postValue(null)
                }
            })
    }
}
