/*
 * Builds a sectioned audience list for a party room: one section of users waiting to speak, filled
 * by repeated polling, and one section of online users, fetched with a continuation token and then
 * given relation flags by a second request. Both fetch paths end in mergeListData, which joins the
 * two lists under title rows and posts one RefreshListResult. Busy flags make a second request of
 * the same kind return early while one is running, and a freshType of 1 clears the stored token so
 * the fetch starts over. The remaining methods send single requests for adding a friend, approving
 * a mic request and reading or changing the mic switch setting, and each posts its outcome to its
 * own LiveData.
 */
package com.dorvinia.squeak.live.meet.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.base.bean.FreshType
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.meet.bean.AudienceEntity
import com.dorvinia.squeak.live.meet.bean.AudienceListTitle
import com.dorvinia.squeak.live.meet.bean.AudienceListener
import com.dorvinia.squeak.live.meet.bean.AudiencePlayer
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.squeak.live.party.models.bean.PartyFunWaitingUsers
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MeetAudienceListViewModel : BaseViewModel() {

    var mRefreshListLiveData = MutableLiveData<RefreshListResult>()
    var mAgreeMicResult = MutableLiveData<AgreeMicResult>()
    /**
     * Set by sendRequestGetPartyOnlineUsers and cleared when the online-user chain finishes
     * through an error, a nonzero rcode or the relations step; while it is true, further calls
     * return at once.
     */
    var mIsRequestingAudiencePlayer = false
    /**
     * Holds only the page being processed, keyed by user id; LinkedHashMap keeps server order when
     * the values are copied into mAudiencePlayerList.
     */
    var mAudiencePlayerMap = LinkedHashMap<Long, AudiencePlayer>()
    var mOnlineCount: Long = 0
    var mAddFriendResult = MutableLiveData<Boolean>()
    var mRequestMicSwitchResult = MutableLiveData<Boolean>()
    var mIsLastPage: Boolean = false
    var mAudiencePlayerList = ArrayList<AudiencePlayer>()
    var mAudienceListenerList = ArrayList<AudienceListener>()
    var mIsRoomer = false
    var isRequestPartyWaitingUsersPolling = false

    /**
     * Seconds to wait between polls; each poll response replaces it with requestInterval, or with
     * 1 when that is zero or negative.
     */
    var pollingDuring:Int= 1

    private fun handleGetPartyOnlineUsersResult(@FreshType freshType: Int?,
                                                onlineUsers: ZYPartyBusinessPtlbuf.ResponseGetPartyOnlineUsers) {
        // The server marks the last page with the value 1; any other value leaves more to load.
        mIsLastPage = onlineUsers.isLastPage == 1
        val userIds = mutableListOf<Long>()
        // Cleared so the relation step only sees and appends users from this response.
        mAudiencePlayerMap.clear()
        onlineUsers.partyOnlineUsersList.forEach {
            val user = AudiencePlayer()
            user.generalUser = it
            mAudiencePlayerMap[it.id] = user
            userIds.add(it.id)
        }
        // The relations request ends the chain, so the busy flag is cleared there and not here.
        refreshRelationsStatus(freshType, userIds)
    }

    /**
     * Changes the flag in place without posting; mergeListData must run afterwards for observers
     * to see it.
     */
    fun modifyUserRelationStatus(userId: Long, relation: Long) {
        mAudiencePlayerList.forEach {
            if (it.generalUser.id == userId) {
                it.relationFlag = relation
            }
        }
    }

    /**
     * Like modifyUserRelationStatus, this edits the waiting list in place and publishes nothing by
     * itself.
     */
    fun modifyUserMicStatus(userId: Long, requestStatus: Int) {
        mAudienceListenerList.forEach {
            if (it.user.userId == userId) {
                it.requestStatus = requestStatus
            }
        }
    }

    /**
     * Example: 2 waiting users and 5 online users give 9 entries (title, 2 listeners, title, 5
     * players) with isShowHeader true. The second title's extra flag is true only for the roomer
     * when nobody is waiting.
     */
    fun mergeListData() {
        val fullList = mutableListOf<AudienceEntity>()
        if (mAudienceListenerList.size > 0) {
            fullList.add(AudienceListTitle(ResUtil.getString(R.string.所有申请了讲话的用户)))
            fullList.addAll(mAudienceListenerList)
        }
        if (mAudiencePlayerList.size > 0) {
            fullList.add(AudienceListTitle(ResUtil.getString(R.string.所有人_, mOnlineCount.toString()), mIsRoomer && mAudienceListenerList.size <= 0))
            fullList.addAll(mAudiencePlayerList)
        }
        // Load more is offered whenever any online user is listed, whatever mIsLastPage says.
        val needLoadMore = mAudiencePlayerList.size > 0

        mRefreshListLiveData.postValue(RefreshListResult(fullList, mAudienceListenerList.size > 0, mIsLastPage, needLoadMore))
    }

    private fun refreshRelationsStatus(@FreshType freshType: Int?, userIds: List<Long>) {
        commonRequest(viewModelScope, {}, onRequest = {
            PartySceneWrapperKT.sendRequestLikeUsersRelationsAsync(userIds)
        }, onError = {
            mergeListData()
            mIsRequestingAudiencePlayer = false
        }, onSuccess = { relationsResult ->
            relationsResult ?: return@commonRequest
            if (relationsResult.rcode == 0 && !relationsResult.usersRelationsList.isNullOrEmpty()) {
                relationsResult.usersRelationsList.forEach {
                    // Relations for ids not on this page find no map entry and are skipped by the
                    // safe call.
                    mAudiencePlayerMap[it.bUserId]?.relationFlag = it.relationFlag
                }
                val fullList = mutableListOf<AudiencePlayer>()
                mAudiencePlayerMap.forEach { t ->
                    fullList.add(t.value)
                }
                // A freshType of 1 replaces the list; any other value appends this page after the
                // earlier ones.
                if (freshType == 1) {
                    mAudiencePlayerList.clear()
                }
                mAudiencePlayerList.addAll(fullList)
                mergeListData()
                mIsRequestingAudiencePlayer = false
            } else {
                mergeListData()
                mIsRequestingAudiencePlayer = false
            }
        })
    }

    fun requestAddFriend(userId: Long) {
        commonRequest(viewModelScope, {}, onRequest = {
            PartySceneWrapperKT.sendRequestAddFriendAsync(userId)
        }, onError = {
            mAddFriendResult.postValue(false)
        }, onSuccess = {
            it ?: return@commonRequest
            if (it.rcode == 0) {
                mAddFriendResult.postValue(true)
            } else {
                mAddFriendResult.postValue(false)
            }
        })
    }

    fun requestAgreeMic(partyId: Long, operation: Int, targetUserId: Long) {
        commonRequest(viewModelScope, {}, onRequest = {
            PartySceneWrapperKT.requestManageGuest(partyId, operation, targetUserId)
        }, onError = {
            mAgreeMicResult.postValue(AgreeMicResult(targetUserId, false))
        }, onSuccess = {
            it ?: return@commonRequest
            if (it.hasPrompt()) {
                // The prompt is shown whether or not rcode reports success.
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            mAgreeMicResult.postValue(AgreeMicResult(targetUserId, it.rcode == 0))
        })
    }

    fun requestMicSwitch(partyId: Long) {
        commonRequest(viewModelScope, {}, onRequest = {
            PartySceneWrapperKT.sendGetPartySettingWithType(UserManager.getMineUserInfo()?.id
                    ?: 0L, 1, 1, partyId)
        }, onError = {
            mRequestMicSwitchResult.postValue(false)
        }, onSuccess = {
            it ?: return@commonRequest
            if (it.rcode == 0) {
                // A setting value of 1 means the mic switch is on; any other value is posted as
                // off.
                mRequestMicSwitchResult.postValue(it.value == 1)
            } else {
                mRequestMicSwitchResult.postValue(false)
            }
        })
    }

    fun requestModifyMicSwitch(partyId: Long, isOn: Boolean) {
        commonRequest(viewModelScope, {}, onRequest = {
            CommonSceneWrapperKT.sendRequestUpdatePartySetting(1, if (isOn) 1 else 0, UserManager.getMineUserInfo()?.id
                    ?: 0L, 1, partyId)
        }, onError = {

        }, onSuccess = {
            it ?: return@commonRequest
            if (it.rcode == 0) {
                // Only success is posted, as the new state; errors and nonzero rcodes post
                // nothing, so observers keep the old value.
                mRequestMicSwitchResult.postValue(isOn)
            }
        })
    }

    /**
     * Continuation token for the online-user list; empty asks for the start of the list.
     */
    var requestGetPartyOnlineUsersPerformanceId = ""
    fun sendRequestGetPartyOnlineUsers(@FreshType freshType: Int? = 1, partyId: Long) {
        if (mIsRequestingAudiencePlayer) {
            return
        }
        if (freshType == 1) {
            // Resetting the token makes this call fetch from the first page.
            requestGetPartyOnlineUsersPerformanceId = ""
        }
        mIsRequestingAudiencePlayer = true
        commonRequest(viewModelScope, {}, onRequest = {
            PartySceneWrapperKT.requestGetPartyOnlineUsers(partyId, requestGetPartyOnlineUsersPerformanceId)
        }, onError = {
            mergeListData()
            mIsRequestingAudiencePlayer = false
        }, onSuccess = {
            it ?: return@commonRequest
            if (it.rcode == 0) {
                // Stored before handling so the next non-fresh call continues after this page.
                requestGetPartyOnlineUsersPerformanceId = it.performanceId

                handleGetPartyOnlineUsersResult(freshType, it.build())
            } else {
                mergeListData()
                mIsRequestingAudiencePlayer = false
            }
        })
    }

    /**
     * Token, timestamp and forceRefresh are all sent with every poll and updated from each
     * successful response.
     */
    var performanceId = ""

    var timestamp: Long = 0L

    var forceRefresh = true
    fun sendRequestPartyWaitingUsersPolling(@FreshType freshType: Int? = 1, partyId: Long) {
        if (isRequestPartyWaitingUsersPolling) {
            return
        }
        if (freshType == 1) {
            // With the default freshType of 1, every call from the polling loop clears the token
            // and replaces the waiting list.
            performanceId = ""
        }
        isRequestPartyWaitingUsersPolling = true
        commonRequest(viewModelScope, {}, onRequest = {
            PartySceneWrapperKT.sendRequestPartyWaitingUsersPolling(partyId, performanceId, timestamp, forceRefresh)
        }, onError = {
            mergeListData()
            isRequestPartyWaitingUsersPolling = false
        }, onSuccess = {
            it ?: return@commonRequest
            isRequestPartyWaitingUsersPolling=false
            pollingDuring = if (it.requestInterval <= 0) 1 else it.requestInterval
            if (it.rcode == 0) {
                // forceRefresh is true only until the first successful poll; nothing shown sets it
                // back.
                performanceId = it.performanceId
                forceRefresh = false
                // The waiting users arrive as serialized protobuf bytes inside seatWaitingUsers
                // and are parsed here; malformed bytes make parseFrom throw.
                val protoWaitingUsers= ZYPartyModelPtlbuf.PartyFunWaitingUsers.parseFrom(it.seatWaitingUsers.data.toByteArray())
                // Sent with the next poll along with the token.
                timestamp = protoWaitingUsers.timestamp
                val partyFunWaitingUsers = PartyFunWaitingUsers.covertFromProtocol(protoWaitingUsers)
                val newWaitingUserList = mutableListOf<AudienceListener>()
                partyFunWaitingUsers?.waitingUsers?.forEach { user ->
                    newWaitingUserList.add(AudienceListener(user))
                }
                if (freshType == 1) {
                    mAudienceListenerList.clear()
                }
                // Waiting users are wrapped as AudienceListener rows; an empty or null result
                // leaves the list empty after a fresh clear.
                mAudienceListenerList.addAll(newWaitingUserList)
                mergeListData()
            } else {
                mergeListData()
            }
        })
    }

    /**
     * Only affects the flag on the online section's title, applied at the next mergeListData.
     */
    fun setIsRoomer(isRoomer: Boolean) {
        mIsRoomer = isRoomer
    }

    /**
     * Shown in the online section's title at the next mergeListData; it is not derived from the
     * fetched list.
     */
    fun setOnlineCount(count: Long) {
        mOnlineCount = count
    }

    /**
     * Each call starts another endless loop that runs until viewModelScope is cancelled, which
     * also cancels the delay. When a poll is still running, the next tick returns early, so slow
     * responses skip ticks instead of stacking up.
     */
    fun startPartyWaitingUsersPolling(partyId: Long) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Poll waiting users at the interval last reported by the server
                while (true) {
                    sendRequestPartyWaitingUsersPolling(partyId = partyId)
                    // pollingDuring is read on each pass, so an interval changed by the server
                    // applies from the next wait.
                    delay(pollingDuring * 1000L)
                }
            }
        }
    }

    /**
     * Ties the approve result to the target user so observers can update that user's row.
     */
    data class AgreeMicResult(val userId: Long, val result: Boolean)

    /**
     * isShowHeader is true when the waiting section is present; isStartLoadMore is true when any
     * online user is listed.
     */
    data class RefreshListResult(val list: List<AudienceEntity>, val isShowHeader: Boolean, var isLastPage: Boolean = false, var isStartLoadMore: Boolean = false)
}
