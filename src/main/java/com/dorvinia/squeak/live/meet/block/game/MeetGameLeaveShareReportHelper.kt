/*
 * Tracks one game session at a time in process-wide singleton state and, when it ends, posts a
 * LeaveShareScreenHelper.ReportInfo with its duration on the default EventBus. startGameModel
 * opens a session after closing any still-open one, setPlayGamePlayFlag marks it as played, and
 * finish reports and resets it.
 */
package com.dorvinia.squeak.live.meet.block.game

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.meet.screenshare.LeaveShareScreenHelper
import org.greenrobot.eventbus.EventBus

object MeetGameLeaveShareReportHelper {

    var gameId: Long = 0L

    var startTime: Long = 0L

    var isPlayGame = false

    fun finish(occasionType: String, curModel: Int) {
        // Nothing is reported unless a session was opened with a positive game id, but the fields
        // are still reset below.
        if (startTime > 0 && gameId > 0) {
            // The duration is clamped so a clock set backwards gives 0; for example, a start at
            // 10_000 and now at 70_000 give 60_000 ms.
            val diffMillii = (System.currentTimeMillis() - startTime).coerceAtLeast(0L)
            val reportInfo = LeaveShareScreenHelper.ReportInfo(
                RoomModeBean.ROOM_MODE_GAME,
                curModel,
                occasionType, diffMillii,
                gameId,
                isPlayGame
            )
            Logz.tag("MeetGameLeaveShareReportHelper")
                .d(
                    "小游戏LeaveShareScreen 结束打点： 游戏id [$gameId] duration [$diffMillii] 是否玩过游戏 [$isPlayGame] occasionType [$occasionType] "
                )
            EventBus.getDefault().post(reportInfo)
        }
        startTime = 0L
        isPlayGame = false
        gameId = 0L
    }

    fun startGameModel(gameId: Long, isOwner: Boolean) {
        Logz.tag("MeetGameLeaveShareReportHelper")
            .d("小游戏LeaveShareScreen 开始打点： 游戏id [$gameId] ")
        // An open session is closed with occasion "3" for the owner and "other" otherwise, before
        // the new session overwrites its fields.
        if (this.gameId > 0 && startTime > 0) {
            if (isOwner) {
                finish("3", RoomModeBean.ROOM_MODE_GAME)
            } else {
                finish("other", RoomModeBean.ROOM_MODE_GAME)
            }
        }
        startTime = System.currentTimeMillis()
        this.gameId = gameId
        isPlayGame = false
    }

    fun setPlayGamePlayFlag() {
        isPlayGame = true
    }

}
