/*
 * Hosts a GroupNoticeBlock in the clContent layout, with a light status bar set and the content
 * layout adjusted for it before the block is built.
 */
package com.dorvinia.squeak.im.im.view.activitys

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.view.block.groupchatlist.GroupNoticeBlock

@RouteNode(path = "/GroupNoticeActivity")
class GroupNoticeActivity : BaseActivity() {

    private var groupNoticeBlock: GroupNoticeBlock? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_notice_layout)
        StatusBarUtil.compatStatusBar(this, findViewById<ConstraintLayout>(R.id.clContent))

        // The block gets the activity, the content container and an IProvider that overrides
        // nothing; the reference is kept in groupNoticeBlock.
        groupNoticeBlock = GroupNoticeBlock(
            this,
            findViewById<ConstraintLayout>(R.id.clContent),
            object : GroupNoticeBlock.IProvider {

            }
        )
    }
}
