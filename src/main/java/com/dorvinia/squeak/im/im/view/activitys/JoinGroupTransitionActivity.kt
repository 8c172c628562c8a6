/*
 * Opens the screen shown while a user joins a group, launched by route path. onCreate first makes
 * the window draw a transparent status bar over the content, then inflates the layout. It then
 * copies the launch extras into fields and builds a JoinGroupTransitionBlock over the clContent
 * view. The light status bar style is applied last. The block reads the values through an
 * IProvider whose getters read the activity fields on each access rather than taking a copy.
 */
package com.dorvinia.squeak.im.im.view.activitys

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.view.block.groupchatlist.JoinGroupTransitionBlock

/**
 * 加入群过渡页面
 */
@RouteNode(path = "/JoinGroupTransitionActivity")
class JoinGroupTransitionActivity : BaseActivity() {
    /**
     * Assigned once in initView and not read again in this class.
     */
    private var mJoinGroupTransitionBlock: JoinGroupTransitionBlock? = null

    /**
     * These defaults (0 or "") stay in place for any extra the intent does not carry.
     */
    private var groupId: Long = 0
    private var inviteUserId: Long = 0
    private var source: String = ""
    private var pageSourceId: Long = 0
    private var pageSource: String = ""
    private var status: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window flags are set before the layout is inflated, and the light status bar style
        // is set only after the block exists.
        windowBackground()
        setContentView(R.layout.activity_join_group_transtation_layout)
        initView()
        fitStatusBar()
    }
    private fun windowBackground(){
        val window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // LAYOUT_FULLSCREEN lets content extend under the status bar. Together with
        // DRAWS_SYSTEM_BAR_BACKGROUNDS and a transparent colour, the content shows through that
        // area.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }
    private fun fitStatusBar() {
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
    }

    private fun initView() {
        intent.run {
            // Each read is guarded by hasExtra, so a missing key never overwrites the default. A
            // string extra that is present but null becomes "".
            if (hasExtra("KEY_GROUP_ID")) {
                groupId = getLongExtra("KEY_GROUP_ID", 0)
            }
            if (hasExtra("KEY_INVITE_USER_ID")) {
                inviteUserId = getLongExtra("KEY_INVITE_USER_ID", 0)
            }
            if (hasExtra("KEY_SOURCE")) {
                source = getStringExtra("KEY_SOURCE") ?: ""
            }
            if (hasExtra("KEY_REPORT_SOURCEID")) {
                pageSourceId = getLongExtra("KEY_REPORT_SOURCEID", 0)
            }
            if (hasExtra("KEY_REPORT_VIEW_SOURCEID")) {
                pageSource = getStringExtra("KEY_REPORT_VIEW_SOURCEID") ?: ""
            }
            if (hasExtra("KEY_STATUS")) {
                status = getIntExtra("KEY_STATUS", 0)
            }
        }

        // The anonymous provider delegates each property to the matching activity field. For
        // example, status 2 from KEY_STATUS is what the block sees as inviteStatus.
        mJoinGroupTransitionBlock = JoinGroupTransitionBlock(this, findViewById(R.id.clContent), object : JoinGroupTransitionBlock.IProvider {
            override val groupId: Long get() = this@JoinGroupTransitionActivity.groupId
            override val inviteUserId: Long get() = this@JoinGroupTransitionActivity.inviteUserId
            override val fromSource: String get() = source
            override val pageSourceId: Long get() = this@JoinGroupTransitionActivity.pageSourceId
            override val pageSource: String get() = this@JoinGroupTransitionActivity.pageSource
            override val inviteStatus get() = status
        })
    }
}
