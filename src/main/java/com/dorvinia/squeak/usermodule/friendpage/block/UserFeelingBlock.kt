/*
 * Drives the "feeling" section of a friend profile by building child blocks on a container view
 * and loading the friend's user info from the fragment-scoped FriendProfileViewModel. The first
 * onResume triggers one request, and a tvRetry click clears the guard and asks again. The header
 * renders the mood view and the reply-mood block shows its list, while the tracker posts a screen
 * event with value 2. A tvFailMessage click opens a private chat with the friend instead.
 */
package com.dorvinia.squeak.usermodule.friendpage.block

import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendpage.models.viewmodel.FriendProfileViewModel
import com.dorvinia.squeak.usermodule.friendpage.views.dialog.IProvider

import kotlinx.android.extensions.LayoutContainer

class UserFeelingBlock(val fragment: BaseFragment, override val containerView: View?, val provider: IProvider) : BaseBlock(fragment), LayoutContainer, View.OnClickListener {

    private var mTrackBlock: UserProfileTrackBlock? = null
    private var mViewModel: FriendProfileViewModel? = null
    /**
     * Set before requesting, so returning to the screen does not reload. Only a tvRetry click
     * resets it.
     */
    private var isLoaded = false
    private var mUserFeelingStatus: UserLoadingStatusBlock? = null
    private var mUserHeaderBlock: UserProfileHeadBlock? = null
    private var mUserReplayMoodBlock: UserReplayMoodBlock? = null

    /**
     * mViewModel is assigned after initBlock, which is fine because it is only read from
     * requestData, called from onResume.
     */
    init {
        initBlock()
        initViewModel()
    }

    private fun initViewModel() {
        // Fragment-scoped, so UserDoingBlock on the same fragment gets this same instance.
        mViewModel = ViewModelProvider(fragment).get(FriendProfileViewModel::class.java)
    }

    private fun requestData() {
        if (!isLoaded) {
            isLoaded = true
            mViewModel?.getUserInfo(provider.getUserId()) {
                mUserHeaderBlock?.renderMoodView(it)
                mUserReplayMoodBlock?.showReplyMoodList(it)
                // Posts value 2 for this screen, while the doing block uses 1.
                mTrackBlock?.postScreenEvent(it, 2)
            }
        }
    }

    override fun initBlock() {
        super.initBlock()
        mTrackBlock = UserProfileTrackBlock(fragment, provider)
        // Passes "feeling" where UserDoingBlock passes null, plus this block as its last argument.
        mUserFeelingStatus = UserLoadingStatusBlock(fragment, containerView, "feeling", this)
        mUserHeaderBlock = UserProfileHeadBlock(fragment, containerView, mTrackBlock)
        mUserReplayMoodBlock = UserReplayMoodBlock(fragment, containerView, mTrackBlock)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvRetry -> {
                isLoaded = false
                requestData()
            }
            // Records a chat click through the shared tracker, then opens a private chat with the
            // viewed user, passing two empty strings and a source tag for the feeling dialog.
            R.id.tvFailMessage -> {
                mTrackBlock?.onChatClickEvent()
                NavActivityUtils.startPrivateChatActivity(fragment.context, provider.getUserId(), "", "", "COME_FROM_FRIEND_FEELING_DIALOG")
            }
        }
    }

    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        requestData()
    }

    companion object {
        const val TAG = "UserFeelingBlock"
    }
}
