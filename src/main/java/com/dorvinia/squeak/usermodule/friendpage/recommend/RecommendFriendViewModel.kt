/*
 * Loads recommended users, their relation states, and single or bulk add-friend requests through
 * commonRequest in viewModelScope, then publishes each result on its own LiveData with postValue.
 * Most results are a Pair of a success flag and a payload. The add-friend paths change the
 * FriendUser objects they were given before posting them, so observers get the same instances with
 * updated states. A null response on success returns early and posts nothing.
 */
package com.dorvinia.squeak.usermodule.friendpage.recommend

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.pbhelper.AddFriendPBHelper
import com.dorvinia.squeak.common.base.pbhelper.FriendRelationPBHelper
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.contact.bean.FriendUser
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.AddFriendItem
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.RecommendReason
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.SceneType
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.RequestGetRecommendUserList
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.ResponseGetRecommendUserList
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.ResponseLikeUsersRelations

import kotlin.Pair

import kotlinx.coroutines.Deferred

class RecommendFriendViewModel : ViewModel() {
    /**
     * The flag is true with the response builder after a non-null success, and false with null
     * after an error.
     */
    val recommendLiveData: MutableLiveData<Pair<Boolean, ResponseGetRecommendUserList.Builder?>> =
        MutableLiveData()
    /**
     * Carries a one-element list holding the user passed to sendAddFriend, posted on both success
     * and error.
     */
    val addFriendLiveData: MutableLiveData<Pair<Boolean, List<FriendUser>?>> = MutableLiveData()
    /**
     * Carries the caller's own list, so observers see the same FriendUser instances the caller
     * holds.
     */
    val addAllFriendLiveData: MutableLiveData<Pair<Boolean, List<FriendUser>?>> = MutableLiveData()
    /**
     * Gets a value only when the relation query returns rcode 0; errors and non-zero codes leave
     * the last value in place.
     */
    val usersRelationLiveData: MutableLiveData<ResponseLikeUsersRelations.Builder?> =
        MutableLiveData()

    /**
     * Pairs empty request and response builders in a PBCoTask and adds only the header before
     * sending. The caller receives the Deferred from sendAsync, and commonRequest waits on it.
     */
    private fun fetchDeferred(): Deferred<ResponseGetRecommendUserList.Builder> {
        val reqBuilder = RequestGetRecommendUserList.newBuilder()
        val respBuilder = ResponseGetRecommendUserList.newBuilder()
        val task = PBCoTask(reqBuilder, respBuilder)
        task.setOP(21314)
        task.lazySetParam {
            it.head = PbHeadHelper.getPbHead()
        }
        return task.sendAsync()
    }

    /**
     * Any prompt in the response is parsed before the result is posted.
     */
    fun fetchRecommend(){
        commonRequest(
                scope = viewModelScope,
                onStartRequestBlock = {
                },
                onRequest = {
                    fetchDeferred()
                },
                onError = {
                    recommendLiveData.postValue(Pair(false, null))
                },
                onSuccess = {
                    it ?: return@commonRequest
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                    recommendLiveData.postValue(Pair(true, it))
                }
        )
    }

    /**
     * The onError block is empty, so a failed query leaves observers unaware of it.
     */
    fun refreshUserState(uidList: List<Long>) {
        commonRequest(
                scope = viewModelScope,
                onStartRequestBlock = {
                },
                onRequest = {
                    FriendRelationPBHelper.queryUsersRelationsAsync(uidList)
                },
                onError = {

                },
                onSuccess = {
                    it ?: return@commonRequest
                    if (it.rcode == 0) {
                        usersRelationLiveData.postValue(it)
                    }
                }
        )
    }

    /**
     * Sends one request that covers every user instead of one request per user.
     */
    fun sendAddAllFriend(userItemInfoList: List<FriendUser>) {
        commonRequest(
                scope = viewModelScope,
                onStartRequestBlock = {
                },
                onRequest = {
                    val list = ArrayList<AddFriendItem>(userItemInfoList.size)
                    for (user in userItemInfoList) {
                        // Only the user id and recommendType change per item; fromType, version,
                        // scene type and the "{}" extra JSON are the same for all.
                        list.add(
                                AddFriendItem.newBuilder()
                                        .setUserId(user.user.id)
                                        .setFromType(0)
                                        .setReason(RecommendReason.newBuilder().setType(user.recommendType).build())
                                        .setVersion(1)
                                        .setSceneType(SceneType.newBuilder().setType(1))
                                        .setExtJson("{}")
                                        .build()
                        )
                    }
                    AddFriendPBHelper.sendRequestAddFriendsAsync(list)
                },
                onError = {
                    userItemInfoList.forEach {
                        // Clears the sending state so that each user can be sent again.
                        it.changeToNotSendingToService()
                    }
                    addAllFriendLiveData.postValue(Pair(false, userItemInfoList))
                },
                onSuccess = {
                    it ?: return@commonRequest
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                    userItemInfoList.forEach {
                        // Clears the sending state for any non-null response, whatever its rcode.
                        it.changeToNotSendingToService()
                    }
                    if (it.rcode == 0) {
                        // Users move to the request-like state only on rcode 0. The pair's flag is
                        // still true for a non-zero rcode, so it means a response arrived, not
                        // that the request was accepted.
                        userItemInfoList.forEach {
                            it.changeToRequestLikeState()
                        }
                    }
                    addAllFriendLiveData.postValue(Pair(true, userItemInfoList))
                }
        )
    }

    /**
     * Unlike the bulk path, success never checks rcode. Any non-null response sets checkFlag to 3
     * and moves the user to the request-like state. On error a no-network toast is shown before
     * the user's sending state is cleared.
     */
    fun sendAddFriend(userItemInfo: FriendUser, @AddFriendPBHelper.AddFriendSceneEnum sceneType: Int) {
        commonRequest(
                scope = viewModelScope,
                onStartRequestBlock = {
                },
                onRequest = {
                    AddFriendPBHelper.sendRequestAddFriendAsync(userItemInfo.user.id, 0, sceneType, userItemInfo.recommendType)
                },
                onError = {
                    ToastUitls.showShortToast(ResUtil.getString(R.string.common_no_net_hint))
                    userItemInfo.changeToNotSendingToService()
                    addFriendLiveData.postValue(Pair(false, mutableListOf(userItemInfo)))
                },
                onSuccess = {
                    it ?: return@commonRequest
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                    userItemInfo.checkFlag = 3
                    userItemInfo.changeToNotSendingToService()
                    userItemInfo.changeToRequestLikeState()
                    addFriendLiveData.postValue(Pair(true, mutableListOf(userItemInfo)))
                }
        )
    }


}
