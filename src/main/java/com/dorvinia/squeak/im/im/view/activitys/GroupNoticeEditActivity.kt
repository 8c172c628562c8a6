/*
 * Hosts the group notice editing screen. It applies the light status-bar style, inflates the
 * layout and hands all behaviour to a GroupNoticeEditBlock built over the clContent root, with an
 * empty provider.
 */
package com.dorvinia.squeak.im.im.view.activitys

import android.os.Bundle

import androidx.constraintlayout.widget.ConstraintLayout

import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.view.block.groupchatlist.GroupNoticeEditBlock

@RouteNode(path = "/GroupNoticeEditActivity")
class GroupNoticeEditActivity : BaseActivity() {
    private var groupNoticeEditBlock: GroupNoticeEditBlock? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_notice_edit_layout)
        // This runs after setContentView, because findViewById can only return clContent once the
        // layout is inflated.
        StatusBarUtil.compatStatusBar(this, findViewById<ConstraintLayout>(R.id.clContent))
        groupNoticeEditBlock = GroupNoticeEditBlock(this, findViewById<ConstraintLayout>(R.id.clContent), object : GroupNoticeEditBlock.IProvider {

        })
    }

}
