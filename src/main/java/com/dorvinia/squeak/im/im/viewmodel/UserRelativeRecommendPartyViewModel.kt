/*
 * ViewModel behind a party-recommendation screen: it fetches the parties related to the user, then
 * fetches head counts for those parties and publishes the paired results through LiveData wrapped
 * in PostWrapper. getRecommendParty chains two network requests on the main dispatcher, each
 * limited to ten seconds, and a loading flag stops overlapping runs. Other methods load the local
 * user record on the IO dispatcher, query the user's own room status and fetch party counts on
 * their own, each posting to its own LiveData.
 */
package com.dorvinia.squeak.im.im.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.utils.AppManager
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.manager.friendtag.CurrentPartyByUserManager
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.database.dao.user.UserDao
import com.dorvinia.squeak.common.base.utils.database.db.User
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.im.im.view.model.UserRelativeRecommendParty
import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYRecommendModelPtlbuf

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class UserRelativeRecommendPartyViewModel: BaseViewModel() {

    /**
     * Set when getRecommendParty starts and cleared on every exit path, including the catch block,
     * so a later call can run again.
     */
    private var mIsLoadingRecommendParty = false
    /**
     * The flag is false when a request fails or times out and true on success, including an empty
     * result; the list is null only when an exception was caught.
     */
    val mUserRelativeRecommendParty = MutableLiveData<PostWrapper<List<UserRelativeRecommendParty>?>>()
    val mMineUserInfoLiveData = MutableLiveData<User>()
    val mMyRoomStatusUpdateLiveData = MutableLiveData<ZYPartyBusinessPtlbuf.ResponseQueryUserRandomRoom>()

    var partyCounts = MutableLiveData<List<ZYPartyModelPtlbuf.PartyCountItem>>()

    private fun convertData(
            userRelativeRecommendPartyList: List<ZYRecommendModelPtlbuf.UserRelativeRecommendParty>,
            responseGetPartyCounts: ZYPartyBusinessPtlbuf.ResponseGetPartyCounts
    ): List<UserRelativeRecommendParty> {
        val responseList = mutableListOf<UserRelativeRecommendParty>()
        userRelativeRecommendPartyList.forEachIndexed { index, userRelativeRecommendParty ->
            val responseGetPartyCount = responseGetPartyCounts.partyCountsList[index]
            responseList.add(UserRelativeRecommendParty(userRelativeRecommendParty, responseGetPartyCount))
        }
        return responseList
    }

    fun getMineUserInfo() {
        // The database read runs on IO, so the result is sent with postValue; null is posted if
        // the read throws.
        viewModelScope.launch(Dispatchers.IO) {
            var user: User? = null
            try {
                user = UserDao.getInstance().getMineUserInfo()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            mMineUserInfoLiveData.postValue(user)
        }
    }

    /**
     * 拉取好友正在玩的派对及其人数统计
     */
    fun getRecommendParty() {
        // Any call made while a fetch is in progress returns at once, without making a request.
        if (mIsLoadingRecommendParty) {
            Logz.d("正在拉取数据getRecommendParty")
            return
        }
        mIsLoadingRecommendParty = true
        Logz.d("getRecommendParty")

        viewModelScope.launch(Dispatchers.Main) {
            try {
                //获取好友正在玩的派对
                val userRelativeRecommendPartyList = withTimeoutOrNull(10000) {
                    val responseUserRelativeRecommend = IMSceneWrapperKT.sendRequestUserRelativeRecommendPartyAsync().await()
                    Logz.d("请求好友正在玩的数据 rCode ${responseUserRelativeRecommend.rcode}")
                    if (responseUserRelativeRecommend.rcode == 0) {
                        responseUserRelativeRecommend.userRelativeRecommendPartyList
                    } else {
                        null
                    }
                }
                if (userRelativeRecommendPartyList == null) {
                    Logz.d("userRelativeRecommendPartyList == null")
                    mIsLoadingRecommendParty = false
                    mUserRelativeRecommendParty.postValue(PostWrapper(listOf(), false))
                    return@launch
                }
                // An empty list counts as success: observers get an empty list with true, not the
                // failure flag.
                if (userRelativeRecommendPartyList.isEmpty()) {
                    Logz.d("userRelativeRecommendPartyList.isEmpty()")
                    mIsLoadingRecommendParty = false
                    mUserRelativeRecommendParty.postValue(PostWrapper(listOf(), true))
                    return@launch
                }
                // Ids keep the order of the party list, which the index pairing in convertData
                // relies on.
                val partyIds: MutableList<Long> = userRelativeRecommendPartyList.map {
                    it.partyId
                }.toMutableList()
                // Even though the first request succeeded, a timeout or non-zero rcode here
                // reports the whole load as failed.
                val responseGetPartyCounts = withTimeoutOrNull(10000) {
                    val responseGetPartyCounts = IMSceneWrapperKT.getPartyCounts(partyIds).await()
                    if (responseGetPartyCounts.rcode == 0) {
                        responseGetPartyCounts.build()
                    } else {
                        null
                    }
                }
                if (responseGetPartyCounts == null) {
                    Logz.d("responseGetPartyCounts == null")
                    mUserRelativeRecommendParty.postValue(PostWrapper(listOf(), false))
                    mIsLoadingRecommendParty = false
                    return@launch
                }
                Logz.d("转化数据")
                val responseList = convertData(
                        userRelativeRecommendPartyList,
                        responseGetPartyCounts
                )
                mUserRelativeRecommendParty.postValue(PostWrapper(responseList, true))
                mIsLoadingRecommendParty = false
            } catch (e: Exception) {
                e.printStackTrace()
                Logz.d("异常啦 $e")
                mUserRelativeRecommendParty.postValue(PostWrapper(null, false))
                mIsLoadingRecommendParty = false
            }
        }
    }

    /**
     * 是否显示我的房间
     */
    fun isShowMyRoom(): Boolean {
        // True only when both the app check and the US-zone check pass.
        return AppManager.isTiya() && NavTabPageManager.isUSZone()
    }

    /**
     * 更新自己语音房状态
     */
    fun updateMyRoomStatus() {
        // The manager receives the status callback inside a WeakReference; each status it reports
        // is posted to mMyRoomStatusUpdateLiveData.
        CurrentPartyByUserManager.getInstance().queryMyRoomStatus(null, WeakReference(CurrentPartyByUserManager.MyRoomStatusRunnable { status ->
            mMyRoomStatusUpdateLiveData.postValue(status)
        }))
    }

    /**
     * 获取派对人数统计
     */
    fun getPartyCounts(partyIds: MutableList<Long>) {
        // Errors and non-zero rcodes both post an empty list, so observers of partyCounts always
        // get a value.
        commonRequest(
                viewModelScope,
                {},
                onRequest = { IMSceneWrapperKT.getPartyCounts(partyIds) },
                onError = { partyCounts.postValue(arrayListOf()) },
                onSuccess = { response -> response!!;
                    if (response.rcode == 0) {
                        partyCounts.postValue(response.partyCountsList)
                    } else partyCounts.postValue(arrayListOf())
                }
        )
    }
}
