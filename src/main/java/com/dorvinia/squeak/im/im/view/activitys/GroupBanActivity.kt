/*
 * A routed screen that shows a group's ban page through GroupBanBlock, built over clContent. The
 * header's back action finishes the activity. The group ID comes from the KEY_GROUP_ID extra and
 * is read once in onCreate. It falls back to 0 when the intent or the extra is missing.
 */
package com.dorvinia.squeak.im.im.view.activitys

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.view.view.CommonHeaderView
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.view.block.groupchatlist.GroupBanBlock

@RouteNode(path = "/GroupBanActivity")
class GroupBanActivity : BaseActivity() {
    private var groupBanBlock: GroupBanBlock? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default of -1 means this branch only matches when a caller explicitly passed 0, not
        // when the extra is absent.
        if (intent != null && intent.getLongExtra("KEY_GROUP_ID", -1) == 0L) {
            StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        }
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_group_ban_layout)
        StatusBarUtil.compatStatusBar(this, findViewById<ConstraintLayout>(R.id.clContent))
        val headerView: CommonHeaderView = findViewById(R.id.headerView)
        headerView.backAction = {
            finish()
        }
        // The safe call plus elvis operator yield 0 both for a null intent and for a missing
        // extra.
        val groupId = intent?.getLongExtra("KEY_GROUP_ID", 0L) ?: 0L
        groupBanBlock = GroupBanBlock(this, findViewById<ConstraintLayout>(R.id.clContent), object : GroupBanBlock.IProvider {
            // Unlike a getter, this stores the ID once when the provider is built, so the block
            // always sees the onCreate value.
            override val groupId: Long = groupId
        })

    }

}
