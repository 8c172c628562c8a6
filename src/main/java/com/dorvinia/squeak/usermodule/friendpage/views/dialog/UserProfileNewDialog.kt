/*
 * Shows a profile bottom sheet whose content is handled by a top navigation block. newInstance
 * stores the user id, list index and online flag in arguments. initView registers with the default
 * EventBus, copies those values into fields and exposes them to UserProfileTopNavBlock through an
 * IProvider. A CloseFriendCardEvent dismisses the dialog, and onDestroyView undoes the
 * registration.
 */
package com.dorvinia.squeak.usermodule.friendpage.views.dialog

import android.os.Bundle
import android.view.View

import com.dorvinia.squeak.common.base.views.dialog.BaseBottomSheetDialogFragment
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendpage.block.UserProfileTopNavBlock
import com.dorvinia.squeak.usermodule.friendpage.event.CloseFriendCardEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserProfileNewDialog: BaseBottomSheetDialogFragment() {
    companion object{
        const val USER_ID = "user_id"
        const val USER_INDEX = "user_index"
        const val USER_ONLINE = "user_online"

        fun newInstance(userId: Long, userOnline: Boolean, index: Int):UserProfileNewDialog{
            val dialog = UserProfileNewDialog()
            val bundle = Bundle()
            bundle.putLong(USER_ID, userId)
            bundle.putInt(USER_INDEX, index)
            bundle.putBoolean(USER_ONLINE, userOnline)
            dialog.arguments = bundle
            return dialog
        }
    }

    private var mUserId:Long = 0
    private var mIndex:Int = 0
    private var mUserOnlineStatus:Boolean = false
    private var mTopNavBlock: UserProfileTopNavBlock? = null


    override fun getLayoutResId(): Int {
        return R.layout.dialog_user_profile_new
    }

    override fun initView(view: View?) {
        EventBus.getDefault().register(this)
        // Missing keys read as 0, 0 and false, the same as the field defaults.
        arguments?.also {
            mUserId = it.getLong(USER_ID)
            mIndex = it.getInt(USER_INDEX)
            mUserOnlineStatus = it.getBoolean(USER_ONLINE)
        }

        // The provider reads the fields on every call, so the block always sees their current
        // values.
        object : IProvider{
            
            override fun getUserId(): Long {
                return mUserId
            }
            
            override fun getUserIndex(): Int {
                return mIndex
            }
            
            override fun getUserOnlineStatus(): Boolean {
                return mUserOnlineStatus
            }

        }.run {
            // Inside run, this is the provider, while this@UserProfileNewDialog is the fragment.
            mTopNavBlock = UserProfileTopNavBlock(this@UserProfileNewDialog,view,this)
        }
    }

    override fun initListener(view: View?) {

    }

    override fun preCancel() {
    }

    /**
     * Pairs with the register call in initView, so events stop reaching this dialog once its view
     * is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread; dismissAllowingStateLoss still closes the dialog after its
     * state has been saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun forceFakeRefresh(event: CloseFriendCardEvent) {
        this.dismissAllowingStateLoss()
    }
}
