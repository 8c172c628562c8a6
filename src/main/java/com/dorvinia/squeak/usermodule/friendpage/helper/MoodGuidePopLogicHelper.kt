/*
 * Decides whether to auto-open a guide by simulating a click on the list's second row, limited by
 * per-user counters kept in SharedPreferences. On the first onResume it subscribes to the
 * friends-list LiveData. The first fresh, non-null response unsubscribes it and runs showGuid.
 * Later resumes go straight to recommendPopHelper.exePop(). showGuid checks ifShow before and
 * again after the next global layout. It falls back to exePop only when the first check fails.
 */
package com.dorvinia.squeak.usermodule.friendpage.helper

import android.view.View
import android.view.ViewTreeObserver

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.squeak.common.base.bean.SyncServerInfo
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.utils.RequestSyncServerInfoUtils
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.views.dialog.PriorityDialog
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendpage.models.viewmodel.FriendsViewModel
import com.dorvinia.squeak.usermodule.friendpage.recommend.RecommendPopHelper
import com.dorvinia.squeak.usermodule.moodguid.StatusGuidPopWindow
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class MoodGuidePopLogicHelper(
        val fragment: BaseFragment,
        val recyclerView: RecyclerView, val mMoodPopWindow: StatusGuidPopWindow, val viewMode: FriendsViewModel, val recommendPopHelper: RecommendPopHelper) : BaseBlock(fragment), Observer<Pair<FriendsViewModel.IsCache, ZYSoundpairBusinessPtlbuf.ResponseRecFriend.Builder?>?> {
    /**
     * Stays 0 until the sync request succeeds, so count < maxPopCount is false and nothing pops
     * before then.
     */
    private var maxPopCount = 0
    /**
     * Not reassigned in this class, so each day's key allows at most one automatic pop.
     */
    private var dayOfPopCount = 1
    val KEY_AUTO_POP_COUNT = "key_auto_pop_count"
    val KEY_DAY_POP_COUNT = "key_day_pop_count"
    val DAY_FORMAT = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
    private fun getKeyOfCount(): String {
        // Without a logged-in user each call returns a new random key, so reads always see the
        // default 0.
        val userInfo = UserManager.getMineUserInfo() ?: return UUID.randomUUID().toString()
        return KEY_AUTO_POP_COUNT + "-" + userInfo.id
    }

    private fun getKeyOfDay(): String {
        val userInfo = UserManager.getMineUserInfo() ?: return UUID.randomUUID().toString()
        // The key embeds the local yyyyMMdd date, so each new day starts a fresh counter at 0.
        return KEY_DAY_POP_COUNT + "-" + DAY_FORMAT.format(Date()) + "-" + userInfo.id
    }

    var firstOnResume = true

    init {
        initCountFetch()
    }

    //弹出时机：
//1.当天已弹出次数<当天次数上限，且
//2.累计弹出次数<sync的累计次数，且
//3.无“心情状态”和“最近愿望”时弹出，且
//4.fragment可见且空闲时弹出
    private fun initCountFetch() {
        // Asynchronous request; a null result or a failure leaves maxPopCount at 0.
        RequestSyncServerInfoUtils.requestSyncServerInfo(object : RequestSyncServerInfoUtils.Callback {
            override fun onStart() {}
            override fun onSuccess(syncServerInfo: SyncServerInfo?) {
                syncServerInfo ?: return
                maxPopCount = syncServerInfo.setStatusGuideMaxCount
                val value = viewMode.mFriendsListLiveData.value
                if (value != null) {
                    val builder = value.second
                }
            }

            override fun onFailed() {}
        })
    }

    private fun updateCount() {
        val countKey = getKeyOfCount()
        val dayKey = getKeyOfDay()
        // Reads both counters and then writes each plus one; for example, lifetime 2 and today 0
        // become 3 and 1.
        val count = SharedPreferencesUtils.getInt(countKey, 0)
        val countDay = SharedPreferencesUtils.getInt(dayKey, 0)
        SharedPreferencesUtils.putInt(dayKey, countDay + 1)
        SharedPreferencesUtils.putInt(countKey, count + 1)
    }

    /**
     * Returns true only if no priority dialog is showing, the friend list is non-empty, the user's
     * mood and wish ids are both 0, and the fragment is resumed. Both counters must also be under
     * their caps: with a maxPopCount of 3, a lifetime count of 2 and a daily count of 0 this
     * passes, but a daily count of 1 fails.
     */
    fun ifShow(fragment: BaseFragment, data: ZYSoundpairBusinessPtlbuf.ResponseRecFriend.Builder): Boolean {
        if (PriorityDialog.isDialogShowing) return false
        val dayKey = getKeyOfDay()
        val count = SharedPreferencesUtils.getInt(getKeyOfCount(), 0)
        val countDay = SharedPreferencesUtils.getInt(dayKey, 0)
        if (data.friendList.size == 0) {
            return false
        }
        // If user is null, both sides compare null to 0, so the check is false.
        if (data?.user?.moodId == 0 && data?.user?.wishId == 0) {
            if (!fragment.isResumed) return false
            if (count < maxPopCount &&
                    countDay < dayOfPopCount
            ) {
                return true
            }
        }
        return false
    }

    override fun onChanged(cacheBuilderResponseRecFriendPair: Pair<FriendsViewModel.IsCache, ZYSoundpairBusinessPtlbuf.ResponseRecFriend.Builder?>?) {
        if (cacheBuilderResponseRecFriendPair == null) return
        // Cached emissions are ignored, so only a non-cached response can trigger the guide.
        if (cacheBuilderResponseRecFriendPair.first.value) return
        val cacheBuilderResponseRecFriend = cacheBuilderResponseRecFriendPair.second
        if (cacheBuilderResponseRecFriend != null) {
            // Unsubscribing here makes the guide attempt run once per subscription.
            viewMode.mFriendsListLiveData.removeObserver(this)
            showGuid(cacheBuilderResponseRecFriend)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (!firstOnResume) {
            recommendPopHelper.exePop()
            return
        }
        firstOnResume = false
        // Removing first keeps the same observer from being registered twice.
        viewMode.mFriendsListLiveData.removeObserver(this)
        if (!firstOnResume) {
            viewMode.mFriendsListLiveData.observe(fragment, this)
        }
    }

    fun showGuid(data: ZYSoundpairBusinessPtlbuf.ResponseRecFriend.Builder) {
        if (fragment.isResumed &&
                !mMoodPopWindow.isCurrentShow() && ifShow(fragment, data)) {
            // Waits for the next layout, because the view holder at adapter position 1 may not
            // exist yet.
            recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed at once so the listener fires a single time.
                    recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val viewHolder = recyclerView.findViewHolderForAdapterPosition(1)
                    // Conditions are checked again because state may have changed before layout;
                    // rows of view type 101 are skipped.
                    if (viewHolder != null && viewHolder.itemViewType != 101 &&
                            fragment.isResumed && !mMoodPopWindow.isCurrentShow() && ifShow(fragment, data)) {
                        val itemCenterView = viewHolder.itemView.findViewById<View>(R.id.itemCenter)
                        // The tag is set before performClick, so it is already present when click
                        // listeners run.
                        itemCenterView.setTag(R.id.click_me_save_type_tag, true)
                        itemCenterView.performClick()
                        // Counters advance only when the simulated click actually happens.
                        updateCount()
                    }
                }
            })
        } else {
            // Reached only when the pre-layout checks fail; a failure inside the layout callback
            // does nothing.
            recommendPopHelper.exePop()
        }
    }
}
