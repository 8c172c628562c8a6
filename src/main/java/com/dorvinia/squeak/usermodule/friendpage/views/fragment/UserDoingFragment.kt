/*
 * Builds a fragment that stores a user id, list index and online flag in its arguments and passes
 * them to a UserDoingBlock through IProvider. onCreateView inflates the root view, then
 * onActivityCreated reads the arguments before building the block, so the getters already return
 * the stored values when the block is constructed.
 */
package com.dorvinia.squeak.usermodule.friendpage.views.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendpage.block.UserDoingBlock
import com.dorvinia.squeak.usermodule.friendpage.views.dialog.IProvider

class UserDoingFragment : BaseFragment() , IProvider {

    companion object {
        fun newInstance(userId: Long, onlineStatus: Boolean, userIndex: Int): UserDoingFragment {
            val fragment = UserDoingFragment()
            val arguments = Bundle()
            arguments.putLong("user_id", userId)
            arguments.putInt("user_index", userIndex)
            arguments.putBoolean("user_online", onlineStatus)
            fragment.arguments = arguments
            return fragment
        }
    }

    private lateinit var mRootView: View
    /**
     * These keep 0 and false when the fragment has no arguments bundle.
     */
    private var mUserId: Long = 0
    private var mUserIndex: Int = 0
    private var mUserOnlineStatus: Boolean = false
    private var mUserDoingBlock: UserDoingBlock? = null


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initBlock()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated against the container for layout params but not attached; the fragment manager
        // attaches the returned view.
        mRootView = LayoutInflater.from(context).inflate(R.layout.fragment_user_doing, container, false)
        return mRootView
    }

    private fun initBlock() {
         // Relies on onCreateView having set mRootView; the lateinit field would throw if it had
         // not.
         mUserDoingBlock = UserDoingBlock(this, mRootView, this)
    }

    private fun initData() {
        arguments?.let {
            this.mUserId = it.getLong("user_id")
            this.mUserIndex = it.getInt("user_index")
            this.mUserOnlineStatus = it.getBoolean("user_online")
        }
    }

    /**
     * IProvider getters return whatever initData read, or the defaults if it found no arguments.
     */
    override fun getUserId(): Long = mUserId
    override fun getUserIndex(): Int = mUserIndex
    override fun getUserOnlineStatus(): Boolean = mUserOnlineStatus
}
