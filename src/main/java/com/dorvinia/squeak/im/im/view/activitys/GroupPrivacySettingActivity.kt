/*
 * Hosts the group privacy setting screen. It reads the group id, role and privacy status from the
 * launching intent and exposes them to a GroupPrivacySettingBlock through its provider. The
 * provider getters read the activity fields on each access, so the block sees whatever values the
 * fields hold at that moment.
 */
package com.dorvinia.squeak.im.im.view.activitys

import android.os.Bundle

import androidx.constraintlayout.widget.ConstraintLayout

import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.view.block.groupchatlist.GroupPrivacySettingBlock

@RouteNode(path = "/GroupPrivacySettingActivity")
class GroupPrivacySettingActivity : BaseActivity() {
    private var groupPrivacySettingBlock: GroupPrivacySettingBlock? = null

    private var mGroupId: Long = 0
    private var mRole: Int = 0
    private var privacyStatus: Int = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_privacy_setting_layout)
        StatusBarUtil.compatStatusBar(this, findViewById<ConstraintLayout>(R.id.clContent))
        // Missing extras fall back to group id 0, role 0 and privacy status 1, the same as the
        // fields' initial values.
        mGroupId = intent.getLongExtra("KEY_GROUP_ID", 0)
        mRole = intent.getIntExtra("KEY_GROUP_ROLE", 0)
        privacyStatus = intent.getIntExtra("KEY_GROUP_PRIVACYSTATUS", 1)
        if (mGroupId == 0L) {
            finish()
        }
        groupPrivacySettingBlock = GroupPrivacySettingBlock(this, findViewById<ConstraintLayout>(R.id.clContent), object : GroupPrivacySettingBlock.IProvider {
            override val groupId: Long get() = mGroupId
            override val role: Int get() = mRole
            // The this@ qualifier is needed because the provider's own privacyStatus property
            // would otherwise shadow the activity field.
            override val privacyStatus: Int get() = this@GroupPrivacySettingActivity.privacyStatus
        })
    }

}
