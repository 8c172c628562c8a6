/*
 * Hosts the group space screen for one group. It reads the group id, source and starting page from
 * the launch intent, then builds the pager, title, mini bar, heartbeat and mini chat blocks on the
 * root ConstraintLayout. onCreate must run handleIntent before initViewModel and initBlock,
 * because both read the fields it sets. Group info is fetched again on resume and on matching
 * EventBus events, and queryRole reads the role from that view model's latest data. Lifecycle
 * callbacks post stay-duration and entry tracking, and on the pager's first page they report
 * minimize codes to GroupSpaceLifecycleManager.
 */
package com.dorvinia.squeak.live.groupspace.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.Space

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2

import com.zentezo.component.mmkv.MmkvSharedPreferences
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager
import com.dorvinia.squeak.base.base.space.lifecycle.MinimizeCode
import com.dorvinia.squeak.base.base.utils.LocaleUtil
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.utils.initStatusBarHeight
import com.dorvinia.squeak.base.base.utils.registerEventBus
import com.dorvinia.squeak.base.base.utils.unRegisterEventBus
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.event.GroupNameUpdate
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.module.action.InviteGroupSpaceData
import com.dorvinia.squeak.common.base.space.IGroupInfoQuery
import com.dorvinia.squeak.common.base.view.dialog.CommonAlertDialog
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog
import com.dorvinia.squeak.im.im.event.UpdateGroupManagerEvent
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.utils.LiveTracker
import com.dorvinia.squeak.live.groupspace.block.BaseGroupSpaceMiniBarBlock
import com.dorvinia.squeak.live.groupspace.block.GroupSpaceHearBeatBlock
import com.dorvinia.squeak.live.groupspace.block.GroupSpaceMiniBarBlock
import com.dorvinia.squeak.live.groupspace.block.GroupSpaceMiniBarBlock4Ar
import com.dorvinia.squeak.live.groupspace.block.GroupSpaceMiniChatBlock
import com.dorvinia.squeak.live.groupspace.block.GroupSpacePagerBlock
import com.dorvinia.squeak.live.groupspace.block.GroupSpaceTitleBlock
import com.dorvinia.squeak.live.groupspace.event.KickOutUserFromGroupSpaceMsgEvent
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceKickOutManager
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceSpecialExitManager
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceYouTubeManager
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupInfoData
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceGroupSpaceDurationTrack
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceInfoViewModel
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceOpenWheatDurationTrack
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpacePermissionViewModel
import com.dorvinia.squeak.live.groupspace.widget.GroupSpaceTracker

import kotlin.properties.Delegates

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RouteNode(path = "/GroupSpacePage")
class GroupSpaceActivity : BaseActivity(), IGroupInfoQuery {

    companion object {
        /**
         * onRequestPermissionsResult only handles results that carry this request code.
         */
        const val PERMISSION_REQUEST_RECORD = 101

        const val TAG = "GroupSpaceActivity"

        /**
         * 初始化群空间相关的管理器和时长统计
         */
        init {
            // These calls are in the companion's init block, so they run once when the class is
            // initialized, not once per activity instance.
            GroupSpaceYouTubeManager.init()
            GroupSpaceSpecialExitManager.init()
            GroupSpaceGroupSpaceDurationTrack.init()
            GroupSpaceOpenWheatDurationTrack.init()
        }
    }

    /**
     * Reading this before handleIntent assigns it throws IllegalStateException, so every reader
     * must run after handleIntent.
     */
    private var groupId: Long by Delegates.notNull()
    /**
     * Stays 1 unless the intent gives another value. initViewModel maps a value of 0 to request
     * source 1.
     */
    private var initPageIndex: Int = 1
    private var source: String by Delegates.notNull()
    /**
     * onStop sets this to true and onResume reports it. The first resume therefore reports false
     * and later resumes report true, unless the info-page flag resets it.
     */
    private var backFromStack: Boolean = false
    /**
     * Holds the time of the last onResume. For example, resuming at 10,000 ms and pausing at
     * 25,000 ms reports a 15,000 ms stay.
     */
    private var duration: Long = 0L

    /**
     * It is assigned only when the root layout is found in initBlock. Otherwise
     * dispatchTouchEvent, onBackPressed and onActivityResult would throw
     * UninitializedPropertyAccessException when they read it.
     */
    private lateinit var pagerBlock: GroupSpacePagerBlock
    private var titleBlock: GroupSpaceTitleBlock? = null
    private var miniChatBlock: GroupSpaceMiniChatBlock? = null
    private var hearBeatBlock: GroupSpaceHearBeatBlock? = null

    private var kickOutUserDialog: SafeDialog? = null

    /**
     * Created on first use, which is in initViewModel, and scoped to this activity through
     * ViewModelProvider.
     */
    private val groupSpaceInfoViewModel: GroupSpaceInfoViewModel by lazy {
        ViewModelProvider(this).get(GroupSpaceInfoViewModel::class.java)
    }

    private fun handleIntent() {
        // Missing extras fall back to group id 0, source "chat_list" and page index 1.
        intent?.let {
            groupId = it.getLongExtra("KEY_GROUP_ID", 0L)
            source =
                it.getStringExtra("KEY_SOURCE") ?: "chat_list"
            initPageIndex = it.getIntExtra(
                "KEY_PAGE_INDEX",
                1
            )
            // The tracker is initialized here, before onResume posts any entry event.
            GroupSpaceTracker.initFromType(initPageIndex, source)
            Logz.tag(TAG).d("source is $source")
        }
        // The resolved group id is stored on InviteGroupSpaceData.
        InviteGroupSpaceData.currentGroupId = groupId
    }

    private fun handleKickOutUserFromGroupSpace() {
        // The flag is cleared before the dialog is shown, so repeated kick events show one dialog
        // until the manager sets the flag again.
        if (GroupSpaceKickOutManager.isShowKickOutUserTips) {
            GroupSpaceKickOutManager.isShowKickOutUserTips = false
            // The only button given is the positive one, and its listener just dismisses the
            // dialog.
            CommonAlertDialog(
                this,
                GroupSpaceKickOutManager.kickOutUserTipsText,
                null,
                ResUtil.getString(com.dorvinia.squeak.base.R.string.我知道了),
                null,
                null,
                null,
                false,
                onPositiveListener = {
                    it.dismiss()
                }
            ).show()
        }
    }

    private fun initBlock(savedInstanceState: Bundle?) {
        // If the root is not found, no block is created.
        findViewById<ConstraintLayout?>(R.id.clGroupSpaceActivityRoot)?.let {
            pagerBlock = GroupSpacePagerBlock(groupId, source, initPageIndex, this, it)
            // When the activity is recreated, the pager block restores its fragments instead of
            // starting fresh.
            if (savedInstanceState != null) {
                pagerBlock.handleRestoreFragment()
            }

            titleBlock = GroupSpaceTitleBlock(groupId, this, it)

            // An Arabic locale selects the 4Ar variant. Both providers read the party fragment's
            // root view at call time, so they return null while that fragment is absent.
            val miniBarBlock = if (LocaleUtil.getLocaleLanguage() == "ar") GroupSpaceMiniBarBlock4Ar(this, it, object :
                BaseGroupSpaceMiniBarBlock.IProvider {
                override fun getSpaceView(): ViewGroup? {
                    return pagerBlock.partyFragment?.getRootView()
                }
            }) else GroupSpaceMiniBarBlock(this, it, object : BaseGroupSpaceMiniBarBlock.IProvider {
                override fun getSpaceView(): ViewGroup? {
                    return pagerBlock.partyFragment?.getRootView()
                }
            })
            // The mini bar is the only block that needs an explicit initBlock call, and it is not
            // kept in a field.
            miniBarBlock.initBlock()

            hearBeatBlock = GroupSpaceHearBeatBlock(groupId, this)
            miniChatBlock = GroupSpaceMiniChatBlock(groupId, this, it)
        }
    }

    private fun initView() {
        findViewById<Space>(R.id.spaceStatusBar).initStatusBarHeight()

        StatusBarUtil.setNavigationBarColor(this, ResUtil.getColor(R.color.bg_1))
        StatusBarUtil.setNavigationBarLightMode(this, StatusBarUtil.StatusBarState.Light)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
    }

    private fun initViewModel() {
        groupSpaceInfoViewModel.getGroupInfo(groupId)
        groupSpaceInfoViewModel.requestSpaceInfo(
            groupId,
            source = if (initPageIndex == 0) {
                1
            } else {
                0
            }
        )
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // While the close-other-minimize dialog is showing, the event is still dispatched but
        // rewritten to ACTION_CANCEL, so gestures in progress end instead of acting.
        val showCloseOtherMinimizeDlg = pagerBlock.showCloseOtherMinimizeDlg
        // 关闭其他最小化的弹窗显示时，取消本次触摸事件
        showCloseOtherMinimizeDlg?.let {
            if (it.isShowing) {
                ev?.action = MotionEvent.ACTION_CANCEL
                return super.dispatchTouchEvent(ev)
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleGroupNameUpdate(event: GroupNameUpdate) {
        // Name updates for other groups are ignored.
        if (event.groupId == groupId) {
            groupSpaceInfoViewModel.getGroupInfo(groupId)
        }
    }

    @Suppress("OverridingDeprecatedMember")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to both fragments when present, whatever the request code.
        pagerBlock.partyFragment?.onActivityResult(requestCode, resultCode, data)
        pagerBlock.chatFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The base handling always runs first. On page 0 it runs again while callbacks are
        // enabled; otherwise a minimize is tracked as "return" with EXIT_GROUP.
        super.onBackPressed()
        if (findViewById<ViewPager2>(R.id.vpGroupSpace).currentItem == 0) {
            if (onBackPressedDispatcher.hasEnabledCallbacks()) {
                super.onBackPressed()
            } else {
                GroupSpaceTracker.performMinimize("return")
                GroupSpaceLifecycleManager.onSpaceMinimize(MinimizeCode.EXIT_GROUP)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView and initBlock look up views.
        setContentView(R.layout.live_groupspace_activity)
        handleIntent()
        initView()
        initViewModel()
        initBlock(savedInstanceState)
        // Subscribers start receiving events only after the blocks exist. onDestroy unregisters
        // them.
        registerEventBus()
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegisterEventBus()
        // Callbacks held by the IM message util are cleared when the screen is destroyed.
        ModuleServiceUtil.IMService.ryMessageUtil.clearCallback()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventSpaceKick(event: KickOutUserFromGroupSpaceMsgEvent) {
        handleKickOutUserFromGroupSpace()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUpdateGroupManager(event: UpdateGroupManagerEvent) {
        Logz.d("updateGroupInfo onModifyGroupChange")
        groupSpaceInfoViewModel.getGroupInfo(groupId)
    }

    override fun onPause() {
        super.onPause()
        // The reported stay is the time elapsed since the last onResume.
        LiveTracker.postStayDurationEvent(
            "群组",
            "群聊消息页",
            "group",
            groupId.toString(),
            duration = System.currentTimeMillis() - duration
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults array, as from an interrupted request, is ignored.
        if (requestCode == PERMISSION_REQUEST_RECORD && grantResults.isNotEmpty()) {
            val permissionViewModel = ViewModelProvider(this).get(GroupSpacePermissionViewModel::class.java)
            permissionViewModel?.let {
                // Only the first permission's result is checked.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionViewModel.mSpacePartyRecordPermissionLiveData
                        .postValue(GroupSpacePermissionViewModel.PermissionData(true))
                } else {
                    permissionViewModel.mSpacePartyRecordPermissionLiveData
                        .postValue(GroupSpacePermissionViewModel.PermissionData(false))
                    // When permission is denied and no rationale is shown, as after a permanent
                    // denial, a dialog with cancel and settings labels is shown.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            permissions[0]
                        )
                    ) {
                        permissionViewModel.showPermissionDialog(
                            this,
                            ResUtil.getString(R.string.warm_tip),
                            ResUtil.getString(R.string.拒绝授权麦克风后),
                            ResUtil.getString(R.string.cancel_dialog),
                            ResUtil.getString(R.string.setting_dialog)
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onPause measures the stay from this timestamp.
        duration = System.currentTimeMillis()

        var localSource = this.source
        // The flag is read once and then cleared. Only the next resume after the info page reports
        // "group_info" and backFromStack false, and the stored source is left unchanged.
        if (MmkvSharedPreferences.getSharedPreferences(this).getBoolean("KEY_BACK_GROUP_FROM_INFO_PAGE", false)) {
            MmkvSharedPreferences.getSharedPreferences(this).putBoolean(
                "KEY_BACK_GROUP_FROM_INFO_PAGE",
                false
            )
            backFromStack = false
            localSource = "group_info"
        }

        GroupSpaceTracker.postEntryGroupSpace(groupId, initPageIndex, localSource, backFromStack)
        // Group info is fetched again on every resume.
        groupSpaceInfoViewModel.getGroupInfo(groupId)
    }

    override fun onStop() {
        super.onStop()
        // Stopping on page 0 reports PAUSE_SPACE; other pages report nothing.
        if (findViewById<ViewPager2>(R.id.vpGroupSpace).currentItem == 0) {
            GroupSpaceLifecycleManager.onSpaceMinimize(MinimizeCode.PAUSE_SPACE)
        }
        // Marks the next resume as a return to this screen.
        backFromStack = true
    }

    override fun queryRole(): Int {
        // Returns 0 when no data has arrived yet or the role is null.
        return (groupSpaceInfoViewModel.groupInfoData.value as GroupInfoData?)?.role ?: 0
    }
}
