/*
 * Opens the group member settings page. It sets a light status bar and inflates the layout. It
 * then adjusts the title container for the status bar and builds a UserGroupSettingBlock over
 * clContent.
 */
package com.dorvinia.squeak.im.im.view.activitys

import android.os.Bundle

import androidx.constraintlayout.widget.ConstraintLayout

import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.view.block.groupchatlist.UserGroupSettingBlock

/**
 * 群成员设置页
 */
@RouteNode(path = "/UserGroupSettingActivity")
class UserGroupSettingActivity : BaseActivity() {
    private lateinit var userGroupSettingBlock: UserGroupSettingBlock
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_user_group_setting)
        // Here the status bar adjustment is applied to clTitle, not to the content container.
        StatusBarUtil.compatStatusBar(this, findViewById<ConstraintLayout>(R.id.clTitle))
        // The provider object defines no members, so it compiles only because IProvider has
        // nothing that must be implemented. The block gets its data from elsewhere.
        userGroupSettingBlock = UserGroupSettingBlock(this, findViewById<ConstraintLayout>(R.id.clContent), object : UserGroupSettingBlock.IProvider {

        })

    }

    /**
     * Does nothing beyond the base class teardown.
     */
    override fun onDestroy() {
        super.onDestroy()

    }
}
