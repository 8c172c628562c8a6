/*
 * Drives the friends page header: the add-friend and friend-request icons pass taps to the page
 * interface, and a red badge shows a count observed from a view model. The constructor takes both
 * view models from the fragment's activity, then sets up the click listeners, then subscribes to
 * the badge count, in that order. The badge observation is tied to the fragment's view lifecycle,
 * so updates stop once that view is destroyed.
 */
package com.dorvinia.squeak.usermodule.friendpage.block

import android.view.View
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.squeak.base.base.utils.RxViewUtil
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.base.utils.UserTracker
import com.dorvinia.squeak.usermodule.friendpage.models.viewmodel.FriendsRedPointViewModel
import com.dorvinia.squeak.usermodule.friendpage.models.viewmodel.FriendsViewModel
import com.dorvinia.squeak.usermodule.friendpage.views.widget.FriendsPageInterface

import kotlinx.android.extensions.LayoutContainer

class FindFriendsBlock(val fragment: BaseFragment, override var containerView: View, val pageInterface: FriendsPageInterface) : BaseBlock(fragment), LayoutContainer {

    private var friendsRedPointViewModel: FriendsRedPointViewModel? = null
    private var friendsViewModel: FriendsViewModel? = null


    init {
        // Activity scope shares these view model instances with other users of the same activity;
        // if the fragment has no activity, both stay null and the safe calls below skip the badge
        // and report a friends count of 0.
        friendsRedPointViewModel = fragment.activity?.let { ViewModelProvider(it).get(FriendsRedPointViewModel::class.java) }
        friendsViewModel = fragment.activity?.let { ViewModelProvider(it).get(FriendsViewModel::class.java) }
        // The view models are assigned before these calls because initView and initData read them.
        initView()
        initViewModel()
        initData()
    }

    private fun initData() {
        friendsRedPointViewModel?.chatHeadRedPoint?.observe(fragment.viewLifecycleOwner, Observer {
            renderHeadRedPoint(it)
        })
    }

    private fun initViewModel() {
    }

    private fun initView() {
        containerView.findViewById<IconFontTextView>(R.id.iftvAddFriend).setOnClickListener {
            // The tracking event is posted only when clickAddFriends returns true; the count falls
            // back to 0 when the friends view model is missing.
            if (pageInterface.clickAddFriends()) {
                // 数数埋点
                fragment.context?.let { context ->
                    UserTracker.postClickAddFriendsElement(context, 3, friendsViewModel?.friendsCount ?: 0)
                }
            }
        }
        // The friend-request icon only forwards to the page interface and posts no tracking event.
        RxViewUtil.setOnClickListeners({
            pageInterface.clickFriendRequest()
        }, containerView.findViewById<IconFontTextView>(R.id.iftvFriendRequest))
    }

    /**
     * The badge caps its text: 5 shows "5", 150 shows "99+", and 0 or any negative count hides it.
     */
    private fun renderHeadRedPoint(redDotCount: Int) {
        if (redDotCount > 0) {
            containerView.findViewById<TextView>(R.id.tvRed).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.tvRed).text = if (redDotCount > 99) "99+" else redDotCount.toString()
        } else {
            containerView.findViewById<TextView>(R.id.tvRed).visibility = View.GONE
        }
    }

    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
    }
}
