/*
 * Decides when to show the recommended-friends popup on the friends page, at most a server-set
 * number of times per day per user. Construction fetches that daily limit into maxDaily and
 * subscribes to the recommend view model. exePop checks its guards and starts a fetch, and the
 * LiveData observer re-checks currentCanPop, bumps the stored day count and opens a
 * RecommendFriendsListBlock. isFetching is shared by exePop and the observer so requests don't
 * overlap, and the open block is held only through a weak reference.
 */
package com.dorvinia.squeak.usermodule.friendpage.recommend

import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences
import com.dorvinia.squeak.common.base.bean.SyncServerInfo
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.utils.RequestSyncServerInfoUtils
import com.dorvinia.squeak.usermodule.friendpage.models.viewmodel.FriendsViewModel
import com.dorvinia.squeak.usermodule.moodguid.StatusGuidPopWindow
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class RecommendPopHelper(val fragment: BaseFragment, val rootView: ViewGroup, val mMoodPopWindow: StatusGuidPopWindow) : BaseBlock(fragment) {

    val KEY_DAY_POP_COUNT = "RecommendPopHelper_key_day_pop_count"
    val DAY_FORMAT = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
    /**
     * Daily popup limit from the server. It stays -1 until the sync succeeds, and exePop does
     * nothing while it is negative.
     */
    var maxDaily = -1

    var recommendFriendsListBlockWeak: WeakReference<IRecommendPop>? = null

    var recommendFriendViewModel: RecommendFriendViewModel? = null

    init {
        initViewModel()
    }

    /**
     * Joins the prefix, the day as yyyyMMdd and the user id with hyphens, so each day and each
     * account get their own counter. Without user info a random key is returned, so a read with it
     * finds nothing and yields the default 0.
     */
    private fun getKeyOfDay(): String {
        val mineUserInfo = UserManager.getMineUserInfo()
                ?: return UUID.randomUUID().toString()
        return "$KEY_DAY_POP_COUNT-${DAY_FORMAT.format(Date())}-${mineUserInfo.id}"
    }

    private fun initCountFetch(){
        RequestSyncServerInfoUtils.requestSyncServerInfo(object : RequestSyncServerInfoUtils.Callback {
            override fun onStart() {

            }

            // A null result, like onFailed, leaves maxDaily at -1. This private fetch runs only
            // from init, so popups then stay off for this helper.
            override fun onSuccess(syncServerInfo: SyncServerInfo?) {
                if (syncServerInfo == null) {
                    return
                }
                maxDaily = syncServerInfo.showRecUserListCount
            }

            override fun onFailed() {

            }

        })
    }

    /**
     * Set when exePop starts a request and cleared on every path through the observer, so only one
     * fetch runs at a time.
     */
    var isFetching = false

    private fun initViewModel() {
        initCountFetch()

        recommendFriendViewModel = ViewModelProvider(fragment).get(RecommendFriendViewModel::class.java)
        // first is the request outcome and second the response builder. A failure, a missing
        // response or missing friend data ends the fetch without touching any open popup.
        recommendFriendViewModel?.recommendLiveData?.observe(fragment, Observer<Pair<Boolean, ZYUserBusinessPtlbuf.ResponseGetRecommendUserList.Builder?>> {
            val friendsViewModel = fragment.activity?.run {
                ViewModelProvider(this).get(FriendsViewModel::class.java)
            }
            val friendsData = friendsViewModel?.friendsData
            if (it.second == null || !it.first || friendsData == null) {
                isFetching = false
                return@Observer
            }
            // An earlier list block is dismissed even when the new response ends up not being
            // shown, so at most one stays open.
            closePop()
            val successed = it.first
            // Needs rcode 0, isShowDialog set and at least one user. currentCanPop is checked
            // again because the fragment may have paused, or the mood popup opened, while the
            // request ran.
            if (successed && it.second!!.rcode == 0 && it.second!!.isShowDialog && it.second!!.mightKnowUsersList.size > 0) {
                //can show
                if (!currentCanPop()) {
                    isFetching = false
                    return@Observer
                }
                showIncrease()
                val recommendFriendsListBlock = RecommendFriendsListBlock(fragment, rootView, friendsData, it.second!!.mightKnowUsersList)
                recommendFriendsListBlock.exePop()
                recommendFriendsListBlockWeak = WeakReference(recommendFriendsListBlock)
                isFetching = false
            } else {
                isFetching = false
            }
        })
    }

    fun closePop() {
        recommendFriendsListBlockWeak?.get()?.apply {
            this.dismiss()
            recommendFriendsListBlockWeak = null
        }
    }

    /**
     * With maxDaily 3, day counts 0 to 2 pass and 3 blocks. While maxDaily is still -1, even a
     * count of 0 fails.
     */
    fun currentCanPop(): Boolean {
        if (!fragment.isResumed) {
            return false
        }
        fragment.activity?.let {
            val friendsViewModel = ViewModelProvider(it).get(FriendsViewModel::class.java)
            if (friendsViewModel.friendsData == null) {
                return false
            }
            if (this.mMoodPopWindow.isCurrentShow()) {
                return false
            }

            val dayCount = MmkvSharedPreferences.getSharedPreferences().decodeInt(getKeyOfDay(), 0)

            if (dayCount >= maxDaily) {
                return false
            }
        } ?: return false
        return true
    }

    //执行弹窗
    fun exePop() {
        // Cheap guards run first, so currentCanPop only runs when no popup is open, a limit is
        // known and no request is pending.
        if (isShowing()) {
            return
        }

        if (maxDaily < 0) {
            return
        }

        if (isFetching) {
            return
        }

        if (currentCanPop()) {
            isFetching = true
            this.recommendFriendViewModel?.fetchRecommend()
        }
    }


    /**
     * Returns false when no block was shown or it has already been garbage-collected.
     */
    fun isShowing(): Boolean {
        recommendFriendsListBlockWeak?.get()?.apply {
            return this.isShow()
        }
        return false
    }

    /**
     * Reads today's count (default 0) and writes it back plus one, before the block is shown.
     */
    fun showIncrease() {
        val mmkv = MmkvSharedPreferences.getSharedPreferences()
        val dayCount = mmkv.decodeInt(getKeyOfDay(), 0)
        mmkv.encode(getKeyOfDay(), (dayCount + 1))
    }
}
