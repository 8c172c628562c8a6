/*
 * A routed screen that applies a light status bar, inflates the add-group-setting layout and
 * passes its root container to an AddGroupSettingBlock, which does the page's work. The activity
 * gives the block an empty provider, so the block gets no data from it.
 */
package com.dorvinia.squeak.im.im.view.activitys

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.view.block.groupchatlist.AddGroupSettingBlock

@RouteNode(path = "/AddGroupSettingActivity")
class AddGroupSettingActivity : BaseActivity() {
    private var addGroupSettingBlock: AddGroupSettingBlock? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_add_group_setting_layout)
        // This runs after setContentView because clContent only exists once the layout is
        // inflated. The same container then becomes the block's root.
        StatusBarUtil.compatStatusBar(this, findViewById<ConstraintLayout>(R.id.clContent))
        addGroupSettingBlock = AddGroupSettingBlock(this, findViewById<ConstraintLayout>(R.id.clContent), object : AddGroupSettingBlock.IProvider {
        })
    }

    override fun onResume() {
        super.onResume()
    }
}
