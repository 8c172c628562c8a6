/*
 * Closes the YouTube block on the game path. It arms the game dialog callback, records the click,
 * finishes the game report, then switches to normal mode.
 */
package com.dorvinia.squeak.live.meet.youtube

import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.meet.block.game.MeetGameLeaveShareReportHelper
import com.dorvinia.squeak.live.meet.screenshare.LeaveShareScreenHelper

internal class YouTubeBlockCloseFromGame(private val youTubeBlock: YouTubeBlock) : () -> Unit {
    override fun invoke() {
        youTubeBlock.delaySwitchModeRunnable=YouTubeBlockShowGameDialog(youTubeBlock)
        LeaveShareScreenHelper.lastClickForGAME = LeaveShareScreenHelper.GAME_CLICK_CLOSE_YOUTUBE
        MeetGameLeaveShareReportHelper.finish("3", RoomModeBean.ROOM_MODE_SCREEN_SHAERING)
        // Unlike the report-based close, the mode switch comes last here.
        youTubeBlock.switchToNormalMode()
    }
}
