/*
 * Shows and hides a game web page inside a meeting room fragment. It reacts to three LiveData
 * streams and to EventBus pre-exit events. A start/stop stream from the download view model either
 * loads a game page and marks the status WEB, or, on null, closes the page and posts NONE.
 * Room-mode updates from the provider hide the game when game mode is off. When the room leaves
 * game mode, they also send a finish report and reset the shared click marker in
 * LeaveShareScreenHelper. Resume and pause forward onShow and onHide to the page's JavaScript, and
 * destroy closes the web view.
 */
package com.dorvinia.squeak.live.meet.block.game

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.download.GameDownloader
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.meet.block.game.MeetGameContainerBlock.GameStatus
import com.dorvinia.squeak.live.meet.event.PreExitEvent
import com.dorvinia.squeak.live.meet.screenshare.LeaveShareScreenHelper
import com.dorvinia.squeak.live.meet.viewmodel.MeetGameDownloadViewModel
import com.dorvinia.squeak.live.party.views.LiveGameModeLayout
import com.dorvinia.squeak.live.party2.partyGame.bean.PartyGameBean
import com.dorvinia.squeak.live.viewmodel.PartyInfoViewModel
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeetGameWebBlock(
    val fragment: BaseFragment,
    override val containerView: View?,
    private var provider: IProvider
) : BaseBlock(fragment), LayoutContainer {

    private var mViewModel: MeetGameDownloadViewModel =
        ViewModelProviders.of(fragment).get(MeetGameDownloadViewModel::class.java)
    /**
     * Starts at -1, before any mode update. It then holds the previous subPartyRoomMode so the
     * mode observer can detect a switch out of game mode.
     */
    var beforeRoomModel = -1

    /**
     * Scoped to the activity, so every fragment of that activity shares this instance. It is
     * created lazily on first use.
     */
    val partyInfoViewModel: PartyInfoViewModel by lazy {
        ViewModelProvider(fragment.baseActivity).get(PartyInfoViewModel::class.java)
    }

    init {
        // EventBus rejects registering the same subscriber twice, so the check prevents a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        provider.onPartyUserStateChangedLiveData()?.observe(fragment, Observer {
            Logz.d("派对间-用户信息修改的时候回调 %s", it)
            containerView!!.findViewById<LiveGameModeLayout>(R.id.meetGameWeb)
                .onPartyUserStateChanged(it)
        })
        provider.getGameModeBeanLiveData()?.observe(fragment, Observer {
            if (!it.isGameMode) {
                Logz.d(
                    "修改模式  %s %s 隐藏游戏模块",
                    it.subPartyRoomMode,
                    it.partyModeContent
                )
                hideGameWeb()
            }
            // Runs only on a switch: the previous update was game mode and this one is not. A
            // repeated non-game update does not report again.
            if (beforeRoomModel == RoomModeBean.ROOM_MODE_GAME && !it.isGameMode) {
                // Owners report only when no other game action is recorded. If onPreExitEvent
                // already set GAME_CLICK_CLOSE_ROOM and reported "2", the owner skips a second
                // "other" report. Non-owners always report. A null owner value counts as not
                // owner.
                if (partyInfoViewModel.isOwnerLiveData().value ?: false) {
                    if (LeaveShareScreenHelper.lastClickForGAME == LeaveShareScreenHelper.GAME_NONE)
                        MeetGameLeaveShareReportHelper.finish(
                            "other",
                            it.subPartyRoomMode
                        )
                } else {
                    MeetGameLeaveShareReportHelper.finish(
                        "other",
                        it.subPartyRoomMode
                    )
                }
                // Cleared after every switch, so the next exit from game mode starts without a
                // stale marker.
                LeaveShareScreenHelper.lastClickForGAME =
                    LeaveShareScreenHelper.GAME_NONE
            }
            // Stored after the checks, so the comparison above sees the previous mode and not this
            // one.
            beforeRoomModel = it.subPartyRoomMode
        })

        mViewModel.mStartOrStopGameLiveData.observe(fragment, Observer {
            it?.let {
                val isOwner = partyInfoViewModel.isOwnerLiveData().value ?: false
                MeetGameLeaveShareReportHelper.startGameModel(it.packageId, isOwner)
                containerView!!.findViewById<LiveGameModeLayout>(R.id.meetGameWeb).addGameWebView()
                // Set synchronously because observers run on the main thread. hideGameWeb posts
                // instead.
                mViewModel.mGameStatusLiveData.value = GameStatus.WEB
                if (TextUtils.isEmpty(it.webUrl)) {
                    val url = "file://${GameDownloader.getFileDir(it.packageId)}index.html"
                    containerView.findViewById<LiveGameModeLayout>(R.id.meetGameWeb).loadUrl(url)
                    Logz.d("加载游戏-本地  %s  %s ", it.packageId, url)
                } else {
                    Logz.d("加载游戏-在线 %s  %s", it.webUrl, it.packageId)
                    containerView.findViewById<LiveGameModeLayout>(R.id.meetGameWeb)
                        .loadUrl(it.webUrl)
                }
            } ?: let {
                hideGameWeb()
            }
        })
    }

    /**
     * Returns the same LiveData the observer above watches. Setting a bean loads that game, and
     * setting null closes it.
     */
    fun getStartGameLiveData(): MutableLiveData<PartyGameBean?>? = mViewModel.mStartOrStopGameLiveData

    fun hideGameWeb() {
        Logz.d("关闭游戏web")
        containerView!!.findViewById<LiveGameModeLayout>(R.id.meetGameWeb).closeWebView()
        // postValue queues the update, so observers see NONE after the current main-thread work
        // finishes.
        mViewModel.mGameStatusLiveData.postValue(GameStatus.NONE)
    }

    override fun onDestroy() {
        super.onDestroy()
        hideGameWeb()
    }

    override fun onPause() {
        super.onPause()
        containerView!!.findViewById<LiveGameModeLayout>(R.id.meetGameWeb)
            .triggerViewLifeCycleJs("onHide")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreExitEvent(event: PreExitEvent) {
        // A missing mode update defaults to NORMAL, so no report is sent. Elvis binds tighter than
        // ==, so the default is applied before the comparison.
        if (ViewModelProvider(fragment.baseActivity).get(RoomModeViewModel::class.java).partyModeUpdateLiveData.value?.subPartyRoomMode
            ?: RoomModeBean.ROOM_MODE_NORMAL == RoomModeBean.ROOM_MODE_GAME
        ) {
            // The marker is set before the report, so the later mode change skips the owner's
            // duplicate "other" report.
            LeaveShareScreenHelper.lastClickForGAME =
                LeaveShareScreenHelper.GAME_CLICK_CLOSE_ROOM
            MeetGameLeaveShareReportHelper.finish(
                "2",
                RoomModeBean.ROOM_MODE_GAME
            )
        }
    }

    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        containerView!!.findViewById<LiveGameModeLayout>(R.id.meetGameWeb)
            .triggerViewLifeCycleJs("onShow")
    }

    /**
     * Either stream may be null, and then it is simply not observed.
     */
    interface IProvider {
        val partyId: Long
        fun getGameModeBeanLiveData(): MutableLiveData<RoomModeBean>?
        fun onPartyUserStateChangedLiveData(): MutableLiveData<String>?
    }
}
