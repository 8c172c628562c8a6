/*
 * Sends one "LeaveShareScreen" event when the party room leaves screen-sharing, YouTube or game
 * mode. On construction the helper registers itself with the default EventBus. Code that switches
 * modes posts a ReportInfo, and report builds the event from it. It reads owner and audience-mode
 * state from activity-scoped view models and passes key/value pairs to ZYUmsAgentUtil.onEvent. The
 * companion holds click trackers shared by all instances.
 */
package com.dorvinia.squeak.live.meet.screenshare

import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.meet.helper.WaitSeatHelper
import com.dorvinia.squeak.live.meet.viewmodel.MeetLockAndTopicViewModel
import com.dorvinia.squeak.live.viewmodel.PartyInfoViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 关于一起看电影在派对中离开上报数据部分处理
 */
class LeaveShareScreenHelper(val baseActivity: BaseActivity, val partyId: Long) : BaseBlock(baseActivity) {

    /**
     * Scoped to baseActivity, so the view models below are the same instances other code in that
     * activity obtains.
     */
    val viewModelProvider by lazy { ViewModelProvider(baseActivity) }
    var startSubMode = RoomModeBean.ROOM_MODE_NORMAL

    val partyInfoViewModel by lazy { viewModelProvider.get(PartyInfoViewModel::class.java) }
    val roomModeViewModel by lazy { viewModelProvider.get(RoomModeViewModel::class.java) }
    val meetLockAndTopicViewModel by lazy { viewModelProvider.get(MeetLockAndTopicViewModel::class.java) }

    init {
        initCreate()
        initViewModel()
    }

    private fun initCreate() {
        // The check stops the same object from being registered twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Delivered on the main thread, so LiveData values read below match main-thread writes. Events
     * whose beforeMode is any other mode send nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun report(reportInfo: ReportInfo) {
        if (reportInfo.beforeMode == RoomModeBean.ROOM_MODE_SCREEN_SHAERING ||
            reportInfo.beforeMode == RoomModeBean.ROOM_MODE_YOUTUBE ||
            reportInfo.beforeMode == RoomModeBean.ROOM_MODE_GAME
        ) {
            // Maps the mode that was left to a code: screen share gives "1", YouTube gives "2" and
            // game gives "3".
            val element_business_type = if (reportInfo.beforeMode == RoomModeBean.ROOM_MODE_SCREEN_SHAERING) {//谁先离开房间的类型
                "1"
            } else if (reportInfo.beforeMode == RoomModeBean.ROOM_MODE_YOUTUBE) {
                "2"
            } else {
                "3"
            }

            //表示自己是否是房主
            val isRoomOnwer = partyInfoViewModel.isOwnerLiveData.value ?: false
            // A null value counts as ordinary mode. The role below is "2" for the owner. Otherwise
            // any non-audience mode gives "1". In audience mode the role is "1" only when
            // WaitSeatHelper.status is STATUS_JOIN_MIC, else "3".
            val audienceMode = meetLockAndTopicViewModel.audienceMode.value ?: false
            //角色 1-观众；2-房主；3-连麦嘉宾
            var user_role = if (isRoomOnwer) {
                "2"
            } else if (!audienceMode || audienceMode && WaitSeatHelper.status == WaitSeatHelper.WaitingStatus.STATUS_JOIN_MIC || !audienceMode) {
                "1"
            } else {
                "3"
            }

            // The game fields keep these defaults unless the mode left was a game.
            var business_num = 0L
            var element_business_id = ""
            // Example: beforeMode GAME, isPlayGame true and gameId 42 give business_num 1 and
            // element_business_id "42". For YouTube, business_num is sent as "" and the id as "".
            val isGameType = "3".equals(element_business_type)
            if (isGameType) {//当谁先离开房间的类型等于3的时候，也就是最后一次离开的是游戏记录，才需要对business_num和element_business_id赋值
                business_num = 0L
                if (reportInfo.isPlayGame) {//表示是否玩过游戏，1：玩过，0：未玩
                    business_num = 1L
                }
                element_business_id = "${reportInfo.gameId}"
            }

            // After the event name, arguments alternate key and value. Values mix String and Long,
            // and duration is passed exactly as the poster supplied it.
            ZYUmsAgentUtil.onEvent(
                "LeaveShareScreen", "page_business_type", "1vN",//页面业务类型 1vN的！
                "page_business_id", "$partyId",//页面业务id partyId
                "element_business_type", element_business_type,//谁先离开房间的类型
                "user_role", user_role,//角色 1-观众；2-房主；3-连麦嘉宾
                "mode", if (audienceMode) "audience" else "ordinary",//1vN 普通模式：ordinary 观众模式：audience
                "occasion_type", reportInfo.occasionType,//进入播放的交互方式类型
                "duration", reportInfo.duration,//播放时长 毫秒时间戳
                "business_num", if (isGameType) business_num else "",//暂定 1-玩过游戏，0-没玩游戏
                "element_business_id", element_business_id,//暂定 gameId
            )
        }
    }

    private fun initViewModel() {

    }

    /**
     * These fields are process-wide and shared by every helper instance. Each group reuses codes 1
     * to 4, so a value only has meaning together with the tracker that holds it.
     */
    companion object {
        //youtube活动点击项
        var lastClickForYtb = -1
        var YTB_NONE = -1//初始值
        val YTB_CLICK_CLOSE_ROOM = 1
        val YTB_CLICK_GAME = 2
        val YTB_CLICK_CLOSE_YTB = 3
        val YTB_CLICK_PMGX = 4

        //PMGX活动点击项
        var lastClickForPMGX = -1
        var PMGX_NONE = -1//初始值
        val PMGX_CLICK_CLOSE_ROOM = 1
        val PMGX_CLICK_GAME = 2
        val PMGX_CLICK_CLOSE_PMGX = 3
        val PMGX_CLICK_CLOSE_YOUTUBE = 4

        //游戏活动点击项
        var lastClickForGAME = -1
        var GAME_NONE = -1//初始值
        val GAME_CLICK_CLOSE_ROOM = 1
        val GAME_CLICK_CLOSE_GAME = 3
        val GAME_CLICK_CLOSE_YOUTUBE = 4


    }

    /**
     * 上报信息
     * @param beforeMode 切换前的模式
     * @param curMode 当前切换后的模式
     * @param occasionType 进入播放的交互方式类型
     * @param duration 播放时长
     * @param gameId 游戏id
     * @param isPlayGame 是否玩过游戏
     */
    class ReportInfo(
        val beforeMode: Int,
        val curMode: Int,
        val occasionType: String,
        val duration: Long,
        val gameId: Long = 0,
        val isPlayGame: Boolean = false
    ) {}

}
