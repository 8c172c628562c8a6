/*
 * Holds the friend list screen's state. requestFriendsList fetches the list, publishes it flagged
 * IsCache(false), and saves up to 50 friends to DataStoreManager.dsFriendList. On an error or a
 * nonzero rcode, useLocalCache loads that saved list flagged IsCache(true), but only while no
 * friends are shown. friendsCountMap derives its counts from whatever list is currently published.
 * Scroll requests travel through mScrollToTopLiveData as ForceScrollTypeEnum ints.
 */
package com.dorvinia.squeak.usermodule.friendpage.models.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.squeak.base.base.dataStore.DataStoreManager
import com.dorvinia.squeak.base.base.dataStore.getValue
import com.dorvinia.squeak.base.base.dataStore.save
import com.dorvinia.squeak.base.base.utils.notEmpty
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.base.network.sendITRequestRecFriendList
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf.ResponseRecFriend

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

import kotlinx.coroutines.launch

class FriendsViewModel : BaseViewModel() {

    /**
     * Set to true only by forceScrollToTopAndRefresh with FORCE_SCROLL_TYPE_CHANGE_TAB, and
     * nothing in this class resets it.
     */
    var isChangeOnResume = false
    /**
     * The first element tells observers whether the builder came from the DataStore cache or from
     * the server. The builder is null when nothing was cached.
     */
    var mFriendsListLiveData =
        MutableLiveData<Pair<IsCache, ResponseRecFriend.Builder?>>()
    var mIsScrollOverOneScreen =
        MutableLiveData<Boolean>()
    var mScrollToTopLiveData = MutableLiveData<@ForceScrollTypeEnum Int>()
    var mChangeTabToFriendLiveData = MutableLiveData<Boolean>()

    /**
     * true: cache
     * false: server
     */
    data class IsCache(var value: Boolean = false)

    val friendsData: ResponseRecFriend.Builder?
        get() = mFriendsListLiveData.value?.second

    val isUsingCache: Boolean
        get() = mFriendsListLiveData.value?.first?.value ?: false

    val friendsCount: Int
        get() = friendsData?.friendCount ?: 0

    /**
     * Each friend is tested against every category independently, so one friend can raise several
     * counts. For example, an online friend with roomId 3 and moodId 0 adds 1 to online_num and 1
     * to party_num.
     */
    val friendsCountMap: Map<String, Int>
        get() {
            var onlineNum = 0
            var moodNum = 0
            var willNum = 0
            var partyNum = 0
            val friendList =
                mFriendsListLiveData.value?.second?.friendList
            if (!friendList.isNullOrEmpty()) {
                for (userStatus in friendList) {
                    if (userStatus.online) {
                        onlineNum++
                    }
                    // A mood or wish counts only when its id is positive and its path is
                    // non-empty.
                    if (userStatus.moodId > 0 && userStatus.moodPath.notEmpty()) {
                        moodNum++
                    }
                    if (userStatus.wishId > 0 && userStatus.wishPath.notEmpty()) {
                        willNum++
                    }
                    if (userStatus.roomId > 0) {
                        partyNum++
                    }
                }
            }
            return mapOf(
                "business_num" to friendsCount,
                "online_num" to onlineNum,
                "mood_num" to moodNum,
                "will_num" to willNum,
                "party_num" to partyNum
            )
        }

    var exposeFromLiveData = MutableLiveData("other")

    /**
     * Because the retention is SOURCE, the annotation only marks which ints are scroll types, and
     * nothing checks it at runtime.
     */
    @Retention(
        AnnotationRetention.SOURCE
    )
    @Target(
        AnnotationTarget.TYPE,
        AnnotationTarget.CLASS,
        AnnotationTarget.FIELD,
        AnnotationTarget.LOCAL_VARIABLE,
        AnnotationTarget.TYPE_PARAMETER,
        AnnotationTarget.VALUE_PARAMETER
    )
    annotation class ForceScrollTypeEnum

    fun requestFriendsList() {
        commonRequest(
            onRequest = {
                sendITRequestRecFriendList()
            },
            onError = {
                useLocalCache()
                ToastUitls.showShortToast(R.string.common_no_net_hint)
            },
            onSuccess = {
                it ?: return@commonRequest
                if (it.hasPrompt()) {
                    // The prompt is parsed whatever the rcode is.
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (it.rcode == 0) {
                    mFriendsListLiveData.postValue(IsCache(false) to it)
                    viewModelScope.launch {
                        // Only the first 50 friends are kept in the local cache
                        val saveBuilder = if (it.friendCount > 50) {
                            // The builder is cloned so that clearFriend does not strip friends
                            // from the builder just posted to observers. With 120 friends, only
                            // indices 0 through 49 are saved.
                            val builder = it.clone()
                            builder.clearFriend()
                            for (index in 0..49) {
                                builder.addFriend(it.getFriend(index))
                            }
                            builder.build()
                        } else {
                            it.build()
                        }
                        // The save runs in viewModelScope, so clearing the ViewModel can cancel
                        // it.
                        DataStoreManager.dsFriendList.save(saveBuilder)
                    }
                } else {
                    useLocalCache()
                    ToastUitls.showShortToast(R.string.common_no_net_hint)
                }
            }
        )
    }

    /**
     * 强制顶部刷新
     */
    fun forceScrollToTopAndRefresh(@ForceScrollTypeEnum type: Int = FORCE_SCROLL_TYPE_OTHER) {
        // Only a tab change marks isChangeOnResume, and every type is still posted.
        if (type == FORCE_SCROLL_TYPE_CHANGE_TAB) {
            isChangeOnResume = true
        }
        mScrollToTopLiveData.postValue(type)
    }

    /**
     * 滑动到顶部刷新
     */
    fun scrollToTopAndRefresh() {
        // A null value counts as not scrolled, so nothing is posted unless the list is beyond one
        // screen.
        if (mIsScrollOverOneScreen.value == true) {
            mScrollToTopLiveData.postValue(FORCE_SCROLL_TYPE_OTHER)
        }
    }

    /**
     * 没有好友数据时先使用缓存
     */
    fun useLocalCache() {
        // Data already shown is never replaced by the cache. After a successful load of 10
        // friends, a later failure only shows the toast.
        if (friendsCount == 0) {
            viewModelScope.launch {
                // The value is set directly here because viewModelScope runs on the main
                // dispatcher. The builder is null when no list was ever saved.
                mFriendsListLiveData.value =
                    IsCache(true) to DataStoreManager.dsFriendList.getValue()?.toBuilder()
            }
        }
    }

    companion object {
        const val FORCE_SCROLL_TYPE_OTHER = 0//强制滑动到顶部，无强刷

        const val FORCE_SCROLL_TYPE_CHANGE_TAB = 1//tab 切换到 好友
    }
}
