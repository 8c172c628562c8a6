/*
 * Hosts one group space's party page: it reads the group id from the activity intent, sizes and
 * positions its layout, then builds a set of blocks that each own part of the screen and talk to
 * each other only through the provider objects created in initBlock. The arrow buttons switch
 * pages by posting page-change events, after any conflicting audio session is dealt with. Activity
 * results, configuration changes, pauses and state saving are forwarded to the blocks that need
 * them. Every block field is lateinit, so the forwarding callbacks expect initBlock to have run in
 * onViewCreated.
 */
package com.dorvinia.squeak.live.groupspace.fragment

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager
import com.dorvinia.squeak.base.base.utils.ScreenUtil
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.delayInMainThread
import com.dorvinia.squeak.base.base.utils.layoutHeight
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.groupspace.block.GroupSpaceEnterBlock
import com.dorvinia.squeak.live.groupspace.block.GroupSpaceErrorStatusBlock
import com.dorvinia.squeak.live.groupspace.block.GroupSpaceGuideVideoBlock
import com.dorvinia.squeak.live.groupspace.block.GroupSpaceInnerTitleBlock
import com.dorvinia.squeak.live.groupspace.block.GroupSpaceLifecycleBlock
import com.dorvinia.squeak.live.groupspace.block.GroupSpaceMicBlock
import com.dorvinia.squeak.live.groupspace.block.GroupSpaceScreenShareBlock
import com.dorvinia.squeak.live.groupspace.block.MediaSelectorProvider
import com.dorvinia.squeak.live.groupspace.block.SpaceYouTubeBlock
import com.dorvinia.squeak.live.groupspace.block.SubModeBlock
import com.dorvinia.squeak.live.groupspace.block.YouTubeProvider
import com.dorvinia.squeak.live.groupspace.entity.SubMode
import com.dorvinia.squeak.live.groupspace.event.GroupSpacePageChangeEvent
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceInfoManager
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceMicInviteAnimatorManager
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceMicWaveManager
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceEnterPartyViewModel
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceMicViewModel
import com.dorvinia.squeak.live.groupspace.widget.GroupSpaceTracker
import kotlinx.android.synthetic.main.live_groupspace_party_fragment.*
import org.greenrobot.eventbus.EventBus
import kotlin.properties.Delegates

class GroupSpacePartyFragment : BaseFragment() {

    /**
     * Set in onViewCreated; reading it earlier, for example from a provider or onResume, throws
     * IllegalStateException.
     */
    private var groupId by Delegates.notNull<Long>()

    companion object {

        const val TAG = "GroupSpacePartyFragment"

        fun newInstance(): GroupSpacePartyFragment {
            return GroupSpacePartyFragment()
        }
    }

    private lateinit var youTubeBlock: SpaceYouTubeBlock

    private lateinit var subModeBlock: SubModeBlock

    private lateinit var guideVideoBlock: GroupSpaceGuideVideoBlock

    private lateinit var groupSpaceMicBlock: GroupSpaceMicBlock

    private lateinit var groupSpaceEnterBlock: GroupSpaceEnterBlock

    private lateinit var screenShareBlock: GroupSpaceScreenShareBlock

    private lateinit var errorStatusBlock: GroupSpaceErrorStatusBlock

    private lateinit var innerTitleBlock: GroupSpaceInnerTitleBlock

    private lateinit var lifecycleBlock: GroupSpaceLifecycleBlock

    /**
     * Shows a dialog and, when its callback runs, calls result first, then hides the keyboard and
     * after 100 ms posts page-change 0 with from type 1, the same path as the no-conflict case but
     * with a different from type.
     */
    private fun handleAudioMiniConflict(result: () -> Unit) {
        showPosiNaviDialog(
            R.string.此操作会中断当前语音聊天_是否确认.asString(),
            "",
            R.string.取消.asString(),
            R.string.确定.asString()
        ) {
            result()
            hideSoftKeyboard()
            delayInMainThread(100) {
                EventBus.getDefault().post(GroupSpacePageChangeEvent(0))
                GroupSpaceTracker.setFromType(1)
            }
        }
    }

    private fun initBlock(savedInstanceState: Bundle?) {
        // Created first; the blocks below all attach to the same flRoot container.
        lifecycleBlock = GroupSpaceLifecycleBlock(baseActivity, flRoot)

        // The overrides read screenShareBlock and youTubeBlock only when clicked, so passing this
        // provider before those fields are assigned works as long as no click arrives before
        // initBlock returns.
        val mediaSelectorProvider = object : MediaSelectorProvider {
            override fun onScreenShareClick() {
                screenShareBlock.clickScreenShare()
            }

            override fun onYouTubeClick() {
                youTubeBlock.clickToYouTube()
            }
        }
        subModeBlock = SubModeBlock(this, flRoot, mediaSelectorProvider)
        innerTitleBlock = GroupSpaceInnerTitleBlock(activity as BaseActivity, flRoot, mediaSelectorProvider)
        youTubeBlock = SpaceYouTubeBlock(
            baseActivity, flRoot,
            object : YouTubeProvider {
                override fun requestPermissionAndChangeToYoutube() {
                    subModeBlock.requestPermissionAndChangeMode(SubMode.YOUTUBE)
                }
            }
        ).also {
            // Only the YouTube, enter and screen-share blocks restore state, matching the three
            // blocks written in onSaveInstanceState.
            if (savedInstanceState != null) {
                it.onRestoreSaveInstance(savedInstanceState)
            }
        }

        guideVideoBlock = GroupSpaceGuideVideoBlock(this, flRoot)

        groupSpaceEnterBlock = GroupSpaceEnterBlock(groupId, this, flRoot).also {
            if (savedInstanceState != null) {
                it.onRestoreSaveInstance(savedInstanceState)
            }
        }
        errorStatusBlock = GroupSpaceErrorStatusBlock(groupId, activity as BaseActivity, flRoot)
        groupSpaceMicBlock = GroupSpaceMicBlock(
            this,
            activity as BaseActivity,
            flRoot,
            object : GroupSpaceMicBlock.IProvider {
                override fun getGroupId(): Long {
                    return groupId
                }
            }
        )
        screenShareBlock = GroupSpaceScreenShareBlock(
            this, flRoot,
            object : GroupSpaceScreenShareBlock.IProvider {
                override fun requestPermissionAndChangeToScreenShare() {
                    subModeBlock.requestPermissionAndChangeMode(SubMode.SCREEN_SHARE)
                }

                override fun isOwner(): Boolean {
                    // Owner here means group manager as GroupSpaceInfoManager reports it, read at
                    // each call.
                    return GroupSpaceInfoManager.isGroupManager()
                }

                override fun isOperator(): Boolean {
                    return GroupSpaceInfoManager.isOperator()
                }

                override fun isOpenMic(): Boolean {
                    // ViewModelProvider on the activity returns the activity-scoped instance, so
                    // this reads the mic state shared with other code in the same activity at call
                    // time.
                    return (activity as BaseActivity).let {
                        ViewModelProvider(it).get(GroupSpaceMicViewModel::class.java)
                    }.micIsOpen
                }

                override fun getPartyId(): Long {
                    return (activity as BaseActivity).let {
                        ViewModelProvider(it).get(GroupSpaceEnterPartyViewModel::class.java)
                    }.partyId
                }
            }
        ).also {
            if (savedInstanceState != null) {
                it.onRestoreSaveInstance(savedInstanceState)
            }
        }
    }

    private fun initView() {
        // Content height: screen height minus the bottom bar plus the extra swipe area
        val background = ScreenUtil.getScreenHeight() - resources.getDimension(R.dimen.groupspace_bottom_bar_height) + resources.getDimension(R.dimen.groupspace_extra_swipe_height)
        // With a 2000 px screen, a 150 px bar and 60 px of extra swipe, both layers get 1910 px;
        // toInt truncates any fraction.
        clContentBackground.layoutHeight(background.toInt())
        clContentForeground.layoutHeight(background.toInt())
        // The flag defaults to true when absent, and this file only reads it; while true, the root
        // starts invisible and shifted up by the mini bar height.
        if (MmkvSharedPreferences.getSharedPreferences().getBoolean("FLAG_IS_FIRST_SHOW_MINI_BAR_ANIM", true)) {
            val miniBarHeight = resources.getDimension(R.dimen.groupspace_mini_bar_height)
            flRoot.alpha = 0f
            flRoot.translationY = -miniBarHeight
        } else {
            flRoot.alpha = 1f
            flRoot.translationY = 0f
        }
        iftvArrowUp.click {
            EventBus.getDefault().post(GroupSpacePageChangeEvent(1))
        }
        iftvArrowDown.click {
            onPageChangeToParty()
        }
    }

    private fun onPageChangeToParty() {
        // Checked in order and only the first match runs: a group space already open for another
        // group, an active mini party, then any other audio conflict; each waits on the dialog and
        // returns without switching.
        if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace() && GroupSpaceInfoManager.groupId != groupId) {
            handleAudioMiniConflict {
                // The exit type is set before closing the minimized space so it is in place when
                // the close runs.
                ModuleServiceUtil.LiveService.moduleKt.setCloseSpaceExitType(4)
                ModuleServiceUtil.LiveService.moduleKt.closeSpaceMinimizeAndLeaveChannel()
            }
            return
        }
        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
            handleAudioMiniConflict {
                ModuleServiceUtil.LiveService.module.closeMiniParty()
            }
            return
        }
        if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
            handleAudioMiniConflict {
                ModuleServiceUtil.LiveService.module.handUpCall(false)
            }
            return
        }
        // Without a conflict the page switches straight away, after the same 100 ms keyboard
        // delay, with from type 2.
        hideSoftKeyboard()
        delayInMainThread(100) {
            EventBus.getDefault().post(GroupSpacePageChangeEvent(0))
            GroupSpaceTracker.setFromType(2)
        }
    }

    fun getRootView(): ViewGroup? {
        return flRoot
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        screenShareBlock.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        youTubeBlock.onConfigurationChanged(newConfig)
        guideVideoBlock.onConfigurationChanged(newConfig)
        screenShareBlock.onConfigurationChanged(newConfig)
        subModeBlock.onConfigurationChanged(newConfig)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        return View.inflate(context, R.layout.live_groupspace_party_fragment, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // These managers are shared objects, so clearing them here affects any other user of them.
        GroupSpaceMicWaveManager.clear()
        GroupSpaceMicInviteAnimatorManager.cancelAll()
    }

    override fun onPause() {
        super.onPause()
        // Dismisses the block's user info dialog so it is not left showing while the fragment is
        // paused.
        groupSpaceMicBlock.closeUserInfoDlg()
    }

    override fun onResume() {
        super.onResume()
        // The shared group id is set before the lifecycle calls, so anything they read from
        // GroupSpaceInfoManager sees this fragment's group; it is also what onPageChangeToParty
        // compares against.
        GroupSpaceInfoManager.groupId = groupId
        Logz.tag("GroupSpaceLifecycleManager").d("onSpaceResume 从fragment onResume进来")
        GroupSpaceLifecycleManager.onSpaceResume()
        groupSpaceMicBlock.onAfterSpaceEnter()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        youTubeBlock.onSaveInstanceState(outState)
        screenShareBlock.onSaveInstanceState(outState)
        // The blocks write into the same Bundle, so their keys must not collide.
        groupSpaceEnterBlock.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing activity or extra gives group id 0.
        groupId = this.activity?.intent?.getLongExtra("KEY_GROUP_ID", 0L) ?: 0L
        // initView runs before initBlock so sizes and the root's starting alpha and offset are set
        // before blocks attach to flRoot.
        initView()
        initBlock(savedInstanceState)
    }
}
