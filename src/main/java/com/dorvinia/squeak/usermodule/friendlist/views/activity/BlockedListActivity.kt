/*
 * Shows the blocked-user list. onCreate sets a light status bar, inflates the layout, makes the
 * header's back action close the activity and puts a new BlockListFragment into fragment_layout.
 * onResume reports a page-view analytics event each time the screen comes to the front.
 */
package com.dorvinia.squeak.usermodule.friendlist.views.activity

import android.os.Bundle
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.view.CommonHeaderView
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendlist.views.fragment.BlockListFragment

@RouteNode(path = "/BlockedList")
class BlockedListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_blocked_list)
        findViewById<CommonHeaderView>(R.id.headerView).backAction = {
            finish()
        }
        // commitAllowingStateLoss lets the transaction run even after state has been saved, but
        // the change can be lost if the activity is later restored. replace removes any fragment
        // already in the container, so a recreated activity ends up with just the new one.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_layout,
                BlockListFragment.newInstance()).commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only the first, so returning from another screen logs
        // another view.
        ZYUmsAgentUtil.onEvent("\$AppViewScreen", "\$title", "黑名单页", "page_type", "home_setting")
    }
}
