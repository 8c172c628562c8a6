/*
 * Opens the speaking-settings page for one group. It reads the group id and the user's role from
 * the launch intent. It closes when the id is 0, and otherwise hands both values to a
 * SpeakSettingBlock built over clContent.
 */
package com.dorvinia.squeak.im.im.view.activitys

import android.os.Bundle

import androidx.constraintlayout.widget.ConstraintLayout

import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.view.block.groupchatlist.SpeakSettingBlock

/**
 * 发言设置
 */
@RouteNode(path = "/SpeakSettingActivity")
class SpeakSettingActivity : BaseActivity() {

    /**
     * The role defaults to 0 when KEY_GROUP_ROLE is missing.
     */
    private var mRole: Int = 0
    private var mGroupId: Long = 0

    private lateinit var mSpeakSettingBlock: SpeakSettingBlock

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_speak_setting_layout)
        StatusBarUtil.compatStatusBar(this, findViewById<ConstraintLayout>(R.id.clContent))

        mGroupId = intent.getLongExtra("KEY_GROUP_ID", 0)
        mRole = intent.getIntExtra("KEY_GROUP_ROLE", 0)
        // A missing KEY_GROUP_ID reads as 0. finish() only requests closing, so the rest of
        // onCreate still runs and the block is still created.
        if (mGroupId == 0L) {
            finish()
        }

        mSpeakSettingBlock = SpeakSettingBlock(
            this, findViewById<ConstraintLayout>(R.id.clContent),
            object : SpeakSettingBlock.IProvider {
                // The getters return the fields on each call.
                override fun getGroupId() = mGroupId
                override fun getRole() = mRole
            })
    }
}
