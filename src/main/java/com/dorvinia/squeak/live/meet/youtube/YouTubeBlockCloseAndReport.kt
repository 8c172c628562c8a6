/*
 * Closes the YouTube block as a callable. It arms a dialog callback, switches to normal mode and
 * records the close click. It then posts a leave-share report with the play duration and zeroes
 * that duration.
 */
package com.dorvinia.squeak.live.meet.youtube

import androidx.lifecycle.ViewModelProvider

import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.meet.screenshare.LeaveShareScreenHelper
import com.dorvinia.squeak.live.meet.screenshare.ScreenSharePlayTimeViewModel

import org.greenrobot.eventbus.EventBus

internal class YouTubeBlockCloseAndReport(private val youTubeBlock: YouTubeBlock) : () -> Unit {
    override fun invoke() {
        // Set before the mode switch so the dialog callback is already in place when
        // switchToNormalMode runs.
        youTubeBlock.delaySwitchModeRunnable=YouTubeBlockShowDialog(youTubeBlock)
        youTubeBlock.switchToNormalMode()
        LeaveShareScreenHelper.lastClickForPMGX = LeaveShareScreenHelper.PMGX_CLICK_CLOSE_YOUTUBE
        // Scoped to the activity, so this instance is shared by the activity's fragments.
        val screenSharePlayTimeViewModel = ViewModelProvider(youTubeBlock.fragment.baseActivity).get(
                ScreenSharePlayTimeViewModel::class.java)
        EventBus.getDefault().post(LeaveShareScreenHelper.ReportInfo(
                RoomModeBean.ROOM_MODE_SCREEN_SHAERING,
                RoomModeBean.ROOM_MODE_YOUTUBE,
                "3",
                screenSharePlayTimeViewModel.durationTime()))
        // Reset only after durationTime() is read, so the report keeps the value from before this
        // close.
        screenSharePlayTimeViewModel.resetToZero()
    }
}
