/*
 * Runs the group space title bar. It shows the group name and a line with the online head count
 * and current room mode, both pushed from an activity-scoped GroupSpaceInfoViewModel, and it opens
 * a more-options dialog from the media box icon. Construction wires the views first, then the
 * observers, and then attaches the block. Because every view lookup uses containerView!!, the
 * block must be given a non-null container. Choices made in the dialog are tracked first and then
 * passed to the MediaSelectorProvider.
 */
package com.dorvinia.squeak.live.groupspace.block

import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.groupspace.dialog.GroupSpaceMoreDialog
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceInfoViewModel
import com.dorvinia.squeak.live.groupspace.widget.GroupSpaceMicTracker
import com.dorvinia.squeak.live.groupspace.widget.GroupSpaceTracker

import kotlin.math.max

class GroupSpaceInnerTitleBlock(val activity: BaseActivity, override val containerView: View?, val provider: MediaSelectorProvider) : GroupSpaceBaseBlock(activity, containerView, false) {
    // MediaSelector弹窗
    private var groupSpaceMoreDialog: GroupSpaceMoreDialog? = null

    /**
     * Scoped to the activity, so this block and GroupSpaceLifecycleBlock get the same instance and
     * its LiveData from ViewModelProvider.
     */
    private val groupSpaceInfoViewModel: GroupSpaceInfoViewModel by lazy {
        ViewModelProvider(activity)[GroupSpaceInfoViewModel::class.java]
    }

    init {
        initView()
        initObserver()
        attach()
    }

    private fun initObserver() {
        groupSpaceInfoViewModel.groupInfoData.observe(activity) {
            // A failed group request leaves the name that is already shown in place.
            if (it.requestSuccess) {
                containerView!!.findViewById<TextView>(R.id.tvSpaceName).text = it.group?.groupName
            }
        }
        groupSpaceInfoViewModel.mGroupSpaceInfoLiveData.observe(activity) {
            it?.data?.let {
                it.groupSpaceInfo?.space?.let {
                    // A count of zero or below is shown as one: for example, onlineCount 0 gives
                    // personNum 1.
                    val personNum = max(1L, it.onlineCount)
                    // Any sub-party type other than game, screen sharing or YouTube falls back to
                    // the label in the else branch.
                    val modeName = when (it.subPartyType) {
                        RoomModeBean.ROOM_MODE_GAME -> ResUtil.getString(R.string.玩游戏_弹窗)
                        RoomModeBean.ROOM_MODE_SCREEN_SHAERING -> ResUtil.getString(R.string.屏幕共享中)
                        RoomModeBean.ROOM_MODE_YOUTUBE -> ResUtil.getString(R.string.观看YouTube中)
                        else -> ResUtil.getString(R.string.语音聊天中)
                    }

                    containerView!!.findViewById<TextView>(R.id.tvSpaceDesc).text = ResUtil.getString(R.string.xx个人正在xx模式, personNum, modeName)
                }
            }
        }
    }

    private fun initView() {
        containerView!!.findViewById<IconFontTextView>(R.id.iftvMediaBox).click {
            // The dialog is built once, on the first click, and then reused, so its two callbacks
            // are wired only when it is created.
            if (groupSpaceMoreDialog == null) {
                groupSpaceMoreDialog = GroupSpaceMoreDialog.newInstance().apply {
                    onYouTubeClick = {
                        GroupSpaceTracker.clickYouTubeButton()
                        provider.onYouTubeClick()
                    }
                    onScreenShareClick = {
                        GroupSpaceTracker.clickScreenShareButton()
                        provider.onScreenShareClick()
                    }
                }
            }
            groupSpaceMoreDialog?.let {
                it.showDialog(activity)
                GroupSpaceMicTracker.clickGroupSpaceMicEntrance()
            }
        }
    }

    /**
     * Dismisses any open dialog and drops the reference, so the next click after this would build
     * a new one.
     */
    override fun onDestroy() {
        super.onDestroy()
        groupSpaceMoreDialog?.dismiss()
        groupSpaceMoreDialog = null
    }
}
