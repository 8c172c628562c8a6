/*
 * Entry screen for a group's settings. It composes header, announcement, member and setting-item
 * blocks over the view models scoped to this activity. onCreate reads the group id and role from
 * the intent, shows cached group info from the database, then requests a fresh copy. Each
 * successful group-info update triggers follow-up loads of the notice, member list and speak
 * settings. It also refreshes the stored role and shows the edit button only for staff. The info
 * is refreshed again on ModifyGroupEvent for this group and on every resume after the first. The
 * EventBus subscription lasts from onCreate to onDestroy.
 */
package com.dorvinia.squeak.im.group.view.activity

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.event.ModifyGroupEvent
import com.dorvinia.squeak.common.base.views.titleBar.OnTitleBarListener
import com.dorvinia.squeak.common.base.views.titleBar.TYTitleBar
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.group.view.block.GroupAnnouncementBlock
import com.dorvinia.squeak.im.group.view.block.GroupInfoHeaderBlock
import com.dorvinia.squeak.im.group.view.block.GroupInfoMembersBlock
import com.dorvinia.squeak.im.group.view.block.GroupInfoSettingItemBlock
import com.dorvinia.squeak.im.im.log.GroupTracker
import com.dorvinia.squeak.im.im.view.model.GroupInfoViewModel
import com.dorvinia.squeak.im.im.view.model.GroupSettingViewModel
import com.dorvinia.squeak.im.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @class 描述：群聊设置：总入口
 */
@RouteNode(path = "/GroupInfoSettingActivity")
class GroupInfoSettingActivity : BaseActivity() {
    private var groupId = 0L
    /**
     * Starts as the intent's role, or -1 if absent. It is overwritten by each successful
     * group-info result and passed to the tracker calls.
     */
    private var role = -1
    private val groupInfoViewModel by lazy { ViewModelProviders.of(this).get(GroupInfoViewModel::class.java) }
    private val groupSettingViewModel by lazy { ViewModelProviders.of(this).get(GroupSettingViewModel::class.java) }
    private var groupInfoHeaderBlock: GroupInfoHeaderBlock? = null
    private var groupAnnouncementBlock: GroupAnnouncementBlock? = null
    private var groupMembersBlock: GroupInfoMembersBlock? = null
    private var groupSettingBlock: GroupInfoSettingItemBlock? = null
    /**
     * Lets onResume skip the refresh on first display, since initData has already requested one.
     */
    private var isFirstResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_group_info_setting_activity)
        groupId = intent.getLongExtra("KEY_GROUP_ID", 0L)
        role = intent.getIntExtra("KEY_ROLE", -1)
        EventBus.getDefault().register(this)
        initView()
        initViewModel()
        initData()
        addListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModifyGroupChange(modifyGroupEvent: ModifyGroupEvent) {
        Logz.d("updateGroupInfo onModifyGroupChange")
        // Events for other groups are ignored.
        if (modifyGroupEvent.groupId == groupId) {
            groupInfoViewModel.updateGroupInfo(groupId)
        }
    }

    private fun addListener() {
        findViewById<TYTitleBar>(R.id.titleBar).setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onRightClick(v: View?) {
                GroupInfoEditActivity.startGroupInfoEditActivity(this@GroupInfoSettingActivity, groupId)
                GroupTracker.onClickGroupEditBtn(groupId, role)
            }

        })
    }


    private fun fitStatusBar() {
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        val titleBar = findViewById<TYTitleBar>(R.id.titleBar)
        // The title bar's top margin grows by the status bar height. This must run only once per
        // layout, or the offset would stack.
        val params = findViewById<TYTitleBar>(R.id.titleBar).layoutParams as ConstraintLayout.LayoutParams
        val height = StatusBarUtil.getStatusBarHeight(this)
        params.topMargin = params.topMargin + height
        titleBar.layoutParams = params
    }

    private fun initData() {
        // Cached data is loaded first so the screen can fill in before the network update arrives.
        groupInfoViewModel.getGroupInfoFromDB(groupId)
        groupInfoViewModel.updateGroupInfo(groupId)
    }

    private fun initView() {
        fitStatusBar()
        // The edit button stays hidden until a successful group-info result shows the user is
        // staff.
        findViewById<TYTitleBar>(R.id.titleBar).setRightViewVisible(false)
        // The header block attaches to the root layout, while the other blocks attach to the inner
        // container.
        groupInfoHeaderBlock = GroupInfoHeaderBlock(this, findViewById(R.id.clRootView))
        groupAnnouncementBlock = GroupAnnouncementBlock(this, findViewById(R.id.clContainer))
        groupMembersBlock = GroupInfoMembersBlock(this, findViewById(R.id.clContainer))
        groupSettingBlock = GroupInfoSettingItemBlock(this, findViewById(R.id.clContainer), groupId)
    }

    private fun initViewModel() {
        groupInfoViewModel.groupInfoData.observe(this) {
            // Unsuccessful results change nothing, so the dependent lists load only after group
            // info succeeds.
            if (it.requestSuccess) {
                groupSettingViewModel.getGroupNotice(groupId)
                groupInfoViewModel.getGroupNumberList(groupId)
                groupInfoViewModel.requestSpeakSettingList(groupId)
                role = it.role
                findViewById<TYTitleBar>(R.id.titleBar).setRightViewVisible(GroupInfoUtils.isStaff(it.role))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Later resumes, such as returning from the edit screen, reload group info. Through the
        // observer this also reloads notice, members and speak settings.
        if (!isFirstResume) {
            groupInfoViewModel.updateGroupInfo(groupId)
        }
        isFirstResume = false
        // Logged on every resume. On the first resume the role may still be the intent value,
        // because the group-info result may not have arrived yet.
        GroupTracker.onGroupSettingPageView(groupId, role)
    }
}
