/*
 * Loads the follow status for a list of users and sends add-friend requests, each publishing its
 * result through LiveData. Both go through commonRequest, with onRequest, onError and onSuccess
 * lambdas. Results use postValue, so they may arrive off the main thread. A null success response
 * posts nothing, and observers keep their previous value.
 */
package com.dorvinia.squeak.live.meet.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.pbhelper.AddFriendPBHelper
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.squeak.live.party2.util.UserRelationUtil

class AddFriendDialogViewModel : BaseViewModel() {

    /**
     * Relation flags act as bits: 1 and 2 combine into 3 for a mutual link.
     */
    val A_LIKE_B = 1
    val B_LIKE_A = 2

    val A_LINK_B = A_LIKE_B + B_LIKE_A
    val A_NO_LINK_B = 0

    var mRelationsList =
        MutableLiveData<HashMap<Long, Boolean>>()// userId --> 是否关注

    var mAddFriendResult =  MutableLiveData<Boolean>()


    fun refreshRelationsStatus(userIds: List<Long>) {
        // An empty list sends no request and posts no value.
        if (userIds.size <= 0)
            return
        commonRequest({

        }, onRequest = {
            PartySceneWrapperKT.sendRequestLikeUsersRelationsAsync(userIds)
        }, onError = {
            // 获取失败时只做容灾处理，发送空结果
            mRelationsList.postValue(HashMap())
        }, onSuccess = {
            it ?: return@commonRequest
            /**
             * 关系枚举
             * B_LIKE_A = 2
             * A_LIKE_B = 1
             * A_LINK_B = 3
             * A_NO_LINK_B = 0
             */
            if (!it.usersRelationsList.isNullOrEmpty()) {
                val map = HashMap<Long, Boolean>()
                it.usersRelationsList.forEach {
                    // Keyed by bUserId; if the same user appears twice, the later entry overwrites
                    // the earlier one.
                    val relationFlag = UserRelationUtil.isFollow(it.relationFlag)
                    map.put(
                        it.bUserId,
                        relationFlag
                    )
                }

                mRelationsList.postValue(map)
            } else {
                // The same empty map is posted on error, so observers cannot tell a failure from
                // having no relations.
                mRelationsList.postValue(HashMap())
            }
        })
    }

    fun requestAddFriend(userId: Long, fromType: Int, scene: Int, reason: Int, partyId: Long) {
        commonRequest({}, onRequest = {
            AddFriendPBHelper.sendRequestAddFriendAsync(
                userId,
                fromType,
                scene,
                reason,
                AddFriendPBHelper.generationJson(0, partyId)
            )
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

}
