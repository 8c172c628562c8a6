/*
 * Shows a friend's profile as a bottom sheet built from separate view blocks. newInstance packs
 * the user id, name, portrait and post index into the fragment arguments. initView copies them
 * into fields and creates the mood, info and party blocks on the inflated view. initViewModel then
 * asks FriendProfileViewModel for the user's info by userId and hands the result to the blocks.
 */
package com.dorvinia.squeak.usermodule.friendpage.views.dialog

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.dorvinia.squeak.common.base.views.dialog.BaseBottomSheetDialogFragment
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendpage.block.UserProfileInfoBlock
import com.dorvinia.squeak.usermodule.friendpage.block.UserProfileMoodBlock
import com.dorvinia.squeak.usermodule.friendpage.block.UserProfilePartyBlock
import com.dorvinia.squeak.usermodule.friendpage.block.UserProfileTrackBlock
import com.dorvinia.squeak.usermodule.friendpage.models.viewmodel.FriendProfileViewModel

class UserProfileDialog: BaseBottomSheetDialogFragment() {

    companion object {
        const val USER_ID = "user_id"
        const val POST_INDEX = "post_index"
        const val USER_NAME = "user_name"
        const val USER_PORTRAIT = "user_portrait"
        const val USER_PROFILE_INFO = "user_profile_info"

        /**
         * Name and portrait default to empty strings and postIndex to -1, matching the field
         * defaults, so a dialog built with only an id reads back the same values.
         */
        fun newInstance(userId: Long, nickName: String = "", portrait: String = "", postIndex: Int = -1): UserProfileDialog {
            val result = UserProfileDialog()
            val bundle = Bundle()
            bundle.putLong(USER_ID, userId)
            bundle.putString(USER_NAME, nickName)
            bundle.putString(USER_PORTRAIT, portrait)
            bundle.putInt(POST_INDEX, postIndex)
            result.arguments = bundle
            return result
        }
    }

    var userId: Long = 0L
    var nickName: String = ""
    var portrait: String = ""
    var postIndex = -1

    /**
     * Created on first access and scoped to this fragment, so every access returns the same view
     * model.
     */
    val profileInfoViewModel: FriendProfileViewModel by lazy {
        ViewModelProvider(this).get(FriendProfileViewModel::class.java)
    }

    var userInfoBlock: UserProfileInfoBlock? = null
    var moodBlock: UserProfileMoodBlock? = null
    var partyBlock: UserProfilePartyBlock? = null
    var trackBlock: UserProfileTrackBlock? = null

    override fun getLayoutResId(): Int {
        return R.layout.dialog_user_profile
    }

    override fun initListener(view: View?) {
        initViewModel()
    }

    override fun preCancel() {}


    override fun initView(view: View?) {
        val arguments = arguments
        // Each read falls back to the current field value, so a missing key keeps the default from
        // the declaration.
        arguments?.also {
            userId = it.getLong(USER_ID, userId)
            nickName = it.getString(USER_NAME, nickName)
            portrait = it.getString(USER_PORTRAIT, portrait)
            postIndex = it.getInt(POST_INDEX, postIndex)
        }
        moodBlock = UserProfileMoodBlock(this, view)
        userInfoBlock = UserProfileInfoBlock(this, view)
        partyBlock = UserProfilePartyBlock(this, view)

        setSkipCollapsed()
    }

    private fun initViewModel() {
        // Needs initView to have read the arguments first; otherwise userId is still 0 and the
        // info is requested for id 0.
        profileInfoViewModel.getUserInfo(userId) { data ->
            userInfoBlock?.showUserInfo(data)
            // The info block gets the data even when it is null, but the party card and mood list
            // are only shown for non-null data.
            data?.also {
                partyBlock?.showPartyCard(it.party)
                moodBlock?.showReplyMoodList(it.replyMoodsList, it.replyMood)
            }
        }
    }

    fun onJumpHostClick() {

    }


    fun onClickReplyMood(success: Boolean, position: Int, errorCode: Int) {
        trackBlock?.onReplyResultEvent(success, position, errorCode)
    }

    fun onJoinPartyClick() {
        trackBlock?.onJoinClickEvent()
    }

    fun onPrivacyChatClick() {
        trackBlock?.onChatClickEvent()
    }

}
