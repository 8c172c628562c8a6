/*
 * Holds add-friend state for the UI. Incoming new-fan pushes pass through a rate filter before
 * reaching pushAddFriendLiveData, while add and ignore requests run through commonRequest and post
 * a PostWrapper result to their own LiveData. The filter keeps a time window and a show counter
 * across pushes, and it reads its limits from the server-synced friendNoticeGuide config on every
 * call. The UI is expected to set isShowingAddFriendView while its add-friend view is open, so
 * that further pushes are dropped.
 */
package com.dorvinia.squeak.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.pbhelper.AddFriendPBHelper
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

class UserRelationViewModel : BaseViewModel() {

    /**
     * Start of the current counting window; zero means nothing has been shown yet.
     */
    private var firstShowTimeMills:Long = 0
    /**
     * While true, every push is dropped by checkFilter.
     */
    var isShowingAddFriendView: Boolean = false
    /**
     * Number of shows in the current window, compared against frequency.
     */
    private var showCount:Int = 0
    var pushAddFriendLiveData: MutableLiveData<ZYUserBusinessPtlbuf.PushOwnNewFansMsg> = LiveDataBus.BusMutableLiveData()
    var ignoreLiveData: MutableLiveData<PostWrapper<ZYUserBusinessPtlbuf.ResponseIgnoreFriendApply?>> = MutableLiveData()
    var addFriendLiveData: MutableLiveData<PostWrapper<ZYUserBusinessPtlbuf.ResponseAddFriend?>> = MutableLiveData()


    /**
     * Runs block at most frequency times per interval seconds, counted from the first show in the
     * window. Example with interval 60 and frequency 3: pushes at 0s, 10s and 20s are shown
     * (showCount 1, 2, 3), a push at 30s is dropped, and a push at 70s starts a new window with
     * showCount 1.
     */
    private fun checkFilter(pushOwnNewFansMsg: ZYUserBusinessPtlbuf.PushOwnNewFansMsg,block:()->Unit) {
        // Pushes that don't ask for a dialog, carry no requestUser or arrive while the view is
        // already open are dropped without touching the counters.
        if (!pushOwnNewFansMsg.isShowDialog || pushOwnNewFansMsg.requestUser == null || isShowingAddFriendView) {
            Logz.d("过滤：isShowDialog is ${pushOwnNewFansMsg.isShowDialog} isShowingAddFriendView is $isShowingAddFriendView")
            return
        }

        // 没有配置，则不走限制逻辑
        val configured = takeIf {
            // takeIf yields this view model only when both limits are non-zero, so a zero
            // frequency or interval turns the limit off and every push that got this far is shown.
            SyncServerInfoManager.getInstance().getSyncServerInfo().friendNoticeGuide?.frequency != 0 &&
                    SyncServerInfoManager.getInstance().getSyncServerInfo().friendNoticeGuide?.interval != 0
        }
        if (configured == null) {
            Logz.d("没有配置，则不走限制逻辑")
            block()
            return
        }
        val interval =
            SyncServerInfoManager.getInstance().getSyncServerInfo().friendNoticeGuide?.interval
                ?: 0
        val frequency = SyncServerInfoManager.getInstance().getSyncServerInfo().friendNoticeGuide?.frequency
            ?: 0

        val nowMillis = System.currentTimeMillis()
        // The first push ever opens the window at the current time.
        if (firstShowTimeMills == 0L) {
            firstShowTimeMills = nowMillis
        }
        // 判断是否属于时间范围内
        val needShowFrequency = (nowMillis - (interval * 1000) <= firstShowTimeMills && firstShowTimeMills <= nowMillis)
        if (!needShowFrequency) {
            // Outside the window, a new window starts at this push, which counts as its first
            // show.
            firstShowTimeMills = nowMillis
            showCount = 1
            Logz.d("当前需要展示加好友弹窗，超过了 $interval 秒，showCount is $showCount interval is $interval frequency is $frequency" )
            // 进入展示逻辑
            block()
            return
        }
        // 时间范围内，按展示次数限制
        if (showCount < frequency) {
            ++showCount
            Logz.d("当前需要展示加好友弹窗 showCount is $showCount interval is $interval frequency is $frequency" )
            // 进入展示逻辑
            block()
            return
        }
        Logz.d("当前不需要展示加好友弹窗，超过显示次数，showCount is $showCount interval is $interval frequency is $frequency" )
    }

    fun handlePushAddFriend(pushOwnNewFansMsg: ZYUserBusinessPtlbuf.PushOwnNewFansMsg) {
        checkFilter(pushOwnNewFansMsg) {
            pushAddFriendLiveData.postValue(pushOwnNewFansMsg)
        }
    }

    @JvmOverloads
    fun invokeAddFriend(userId: Long) {
        // A non-zero rcode posts the same failure wrapper as onError. Any prompt is
        // parsed first, whatever the rcode.
        commonRequest(onRequest = {
            AddFriendPBHelper.receiveFriend(userId)
        }, onError = {
            addFriendLiveData.postValue(PostWrapper(null, isSuccess = false))
        }, onSuccess = {
            if (it!!.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            Logz.d("invokeAddFriend ${it.rcode}" )
            if (it.rcode == 0) {
                addFriendLiveData.postValue(PostWrapper(it.build(), isSuccess = true))
            } else {
                addFriendLiveData.postValue(PostWrapper(null, isSuccess = false))
            }
        })
    }

    /**
     * Follows the same flow as invokeAddFriend, but posts to ignoreLiveData.
     */
    fun invokeIgnore(userId: Long) {
        commonRequest(onRequest = {
            AddFriendPBHelper.sendRequestIgnoreFriendApplyAsync(userId)
        }, onError = {
            ignoreLiveData.postValue(PostWrapper(null, isSuccess = false))
        }, onSuccess = {
            if (it!!.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            Logz.d("invokeIgnore rcode ${it.rcode} userId $userId" )
            if (it.rcode == 0) {
                ignoreLiveData.postValue(PostWrapper(it.build(), isSuccess = true))
            } else {
                ignoreLiveData.postValue(PostWrapper(null, isSuccess = false))
            }
        })
    }
}
