/*
 * Shows the current user's group list. onCreate sets a light status bar, inflates the layout and
 * adjusts clContent for the status bar. It then places a new UserCenterGroupListFragment into
 * flContainer and makes the header's back action close the activity. onResume records a page view
 * through UserTracker on every return to the screen.
 */
package com.dorvinia.squeak.usermodule.friendlist.views.activity

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.view.view.CommonHeaderView
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.base.utils.UserTracker
import com.dorvinia.squeak.usermodule.friendlist.views.fragment.UserCenterGroupListFragment

@RouteNode(path = "/UserCenterGroupList")
class UserCenterGroupListActivity : BaseActivity() {
    private var mGroupListFragment: UserCenterGroupListFragment? = null

    private fun wrapFragment() {
        mGroupListFragment = UserCenterGroupListFragment.newInstance()
        // replace clears whatever fragment is already in flContainer, and commitAllowingStateLoss
        // runs even after state has been saved, at the risk of losing the change on restore.
        supportFragmentManager.beginTransaction()
                .replace(R.id.flContainer, mGroupListFragment!!).commitAllowingStateLoss()
    }

    fun initListener() {
        findViewById<CommonHeaderView>(R.id.headerView).backAction = {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.user_activity_my_groups)
        // compatStatusBar needs clContent to exist, so it must run after setContentView.
        StatusBarUtil.compatStatusBar(this, findViewById<ConstraintLayout>(R.id.clContent))
        wrapFragment()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // This fires on every resume, so coming back from another screen counts as another page
        // view.
        UserTracker.onMyGroupsListPageView()
    }
}
