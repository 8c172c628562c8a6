/*
 * Drives the "doing" section of a friend profile by building child blocks on one container view
 * and loading the friend's user info through a fragment-scoped FriendProfileViewModel. Data is
 * requested from onResume at most once until a tvRetry click resets the guard. The result is
 * rendered by the header and online-status blocks, and a screen event with value 1 is posted
 * through the shared tracker.
 */
package com.dorvinia.squeak.usermodule.friendpage.block

import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendpage.models.viewmodel.FriendProfileViewModel
import com.dorvinia.squeak.usermodule.friendpage.views.dialog.IProvider

import kotlinx.android.extensions.LayoutContainer

class UserDoingBlock(
        val fragment: BaseFragment,
        override val containerView: View?,
        val provider: IProvider
) : BaseBlock(fragment), LayoutContainer, View.OnClickListener {

    /**
     * Created first in initBlock and handed to the header and online-status blocks, so all of them
     * report through one tracker.
     */
    private var mTrackBlock: UserProfileTrackBlock? = null
    private var mViewModel: FriendProfileViewModel? = null
    /**
     * Set before the request is sent, so later onResume calls do not refetch even if the first
     * load did not succeed. Only a tvRetry click clears it.
     */
    private var isLoaded = false
    private var mUserDoingStatus: UserLoadingStatusBlock? = null
    private var mUserHeaderBlock: UserProfileHeadBlock? = null
    private var mUserOnlineStatus: UserOnlineStatusBlock? = null


    /**
     * initBlock runs before initViewModel. This order is harmless because mViewModel is only used
     * in requestData, which runs from onResume.
     */
    init {
        initBlock()
        initViewModel()
    }

    private fun initViewModel() {
        // The view model is scoped to the fragment, so every block built on the same fragment
        // shares one FriendProfileViewModel instance.
        mViewModel = ViewModelProvider(fragment).get(FriendProfileViewModel::class.java)
    }

    private fun requestData() {
        if (!isLoaded) {
            isLoaded = true
            mViewModel?.getUserInfo(provider.getUserId()) {
                mUserHeaderBlock?.renderOnlineView(it)
                mUserOnlineStatus?.renderOnlineStatus(it)
                // Screen value 1 identifies this block's event, whereas UserFeelingBlock posts 2.
                mTrackBlock?.postScreenEvent(it, 1)
            }
        }
    }

    override fun initBlock() {
        super.initBlock()
        mTrackBlock = UserProfileTrackBlock(fragment, provider)
        // Receives null as its third argument and this block as its last one. onClick below
        // handles the tvRetry id.
        mUserDoingStatus = UserLoadingStatusBlock(fragment, containerView, null, this)
        mUserHeaderBlock = UserProfileHeadBlock(fragment, containerView, mTrackBlock)
        mUserOnlineStatus = UserOnlineStatusBlock(fragment, containerView, mTrackBlock, this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvRetry -> {
                isLoaded = false
                requestData()
            }
        }
    }

    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        requestData()
    }

    companion object {
        const val TAG = "UserDoingBlock"
    }
}
