/*
 * Hosts the group member list screen. It inflates the layout and hands the content to a
 * GroupNumberListBlock rooted at clContent, passing an empty provider.
 */
package com.dorvinia.squeak.im.im.view.activitys

import android.os.Bundle
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout

import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.view.block.groupchatlist.GroupNumberListBlock

@RouteNode(path = "/GroupNumberListActivity")
class GroupNumberListActivity : BaseActivity() {
    private var groupNumberListBlock: GroupNumberListBlock? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_group_number_layout)
        // Translucent navigation lets the layout draw behind the navigation bar. Unlike the other
        // screens here, no compatStatusBar adjustment is applied to clContent.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        groupNumberListBlock = GroupNumberListBlock(this, findViewById<ConstraintLayout>(R.id.clContent), object : GroupNumberListBlock.IProvider {
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
