/*
 * Shows a YouTube player inside a group space and keeps it in step with the space's sub-mode, its
 * permission owner and the playing video. The observers set up in init listen to LiveData from
 * GroupSpaceInfoManager and GroupSpaceYouTubeManager. Entering YouTube mode loads the player into
 * a card inflated from a ViewStub, and leaving it destroys both the player and the selection
 * dialog. Operators pick videos in YoutubeSelectDialogFragment, whose provider calls play; play
 * may first request a mode switch and queue the video until loadPlayer runs. Fullscreen follows
 * the activity's orientation, and headset broadcasts, registered between onResume and onPause,
 * lower the video volume.
 */
package com.dorvinia.squeak.live.groupspace.block

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.drawable.LayerDrawable
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.SeekBar

import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.kotlin.postWithThreadCheck
import com.dorvinia.squeak.base.base.space.lifecycle.MinimizeCode
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.views.ChatAccusationUserView
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.groupspace.entity.PermissionOwner
import com.dorvinia.squeak.live.groupspace.entity.SubMode
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceInfoManager
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceYouTubeManager
import com.dorvinia.squeak.live.groupspace.report.YouTubeSelectDialogReportHandler
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceSubModeViewModel
import com.dorvinia.squeak.live.groupspace.views.SeekBackProgress
import com.dorvinia.squeak.live.groupspace.widget.GroupSpaceTracker
import com.dorvinia.squeak.live.meet.block.game.MeetGameLeaveShareReportHelper
import com.dorvinia.squeak.live.meet.yotubeselect.FirstYoutubeFragment
import com.dorvinia.squeak.live.meet.yotubeselect.IYoutubeDlgProvider
import com.dorvinia.squeak.live.meet.yotubeselect.YoutubeSelectDialogFragment
import com.dorvinia.squeak.live.meet.youtube.viewmodel.AccusationViewModel
import com.dorvinia.squeak.live.meet.youtube.viewmodel.ReqBean
import com.dorvinia.squeak.live.meet.youtube.viewmodel.YouTubePlayerViewModel
import com.dorvinia.squeak.live.meet.youtube.widget.YouTubePlayerView
import com.dorvinia.squeak.live.viewmodel.PartyInfoViewModel
import com.dorvinia.squeak.rtc.RTCLiveConnectManager
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * containerView holds the seek bar and the YouTube ViewStub. The provider is used only to ask for
 * permission when a non-operator taps YouTube.
 */
class SpaceYouTubeBlock constructor(
    val activity: BaseActivity,
    override val containerView: View,
    val provider: YouTubeProvider
) : GroupSpaceBaseBlock(activity, containerView, false) {

    private val subModeViewModel by lazy {
        ViewModelProvider(activity).get(GroupSpaceSubModeViewModel::class.java)
    }
    /**
     * Unlike the lazy view models, this one is created when the block is constructed. It receives
     * the playing video and the playing id, which the observers and player listeners forward to
     * it.
     */
    private val youtubeViewModel = ViewModelProvider(activity).get(YouTubePlayerViewModel::class.java)
    private val accusationViewModel by lazy {
        ViewModelProvider(activity).get(AccusationViewModel::class.java)
    }
    val partyInfoViewModel by lazy {
        ViewModelProvider(activity).get(PartyInfoViewModel::class.java)
    }
    private val activityRootView by lazy {
        activity.findViewById<View>(R.id.clGroupSpaceActivityRoot)
    }
    /**
     * Holds the player while it is fullscreen. adjustPlayerView moves the player between this
     * container and youtubeViewContainer.
     */
    private val flFullScreenContainer by lazy {
        activity.findViewById<FrameLayout>(R.id.flFullScreenContainer)
    }

    /**
     * Set by showYtbDlg and cleared by destroyYtbDlg. The keyboard callbacks and
     * youtubeDlgProvider go through it, so null means no dialog is tracked and those calls do
     * nothing.
     */
    var youtubeSelectDialogFragment: YoutubeSelectDialogFragment? = null
    private var playingObserver: Observer<ZYPartyBusinessPtlbuf.ResponseGetPlayingVideo>?= null
    /**
     * True only between a headset-on adjustment and the next restore. Because of this, repeated
     * disconnect events or pauses restore the volumes at most once.
     */
    private var isAdjustedVolume = false
    /**
     * Holds the last mode code seen. The sub-mode observer compares the new code with it to tell a
     * real mode change from a repeated emission of the same mode.
     */
    private var subPartyRoomMode = RoomModeBean.ROOM_MODE_NORMAL
    private var isRegisteredHeadsetReceiver = false
    /**
     * Holds the owner captured when initViewModel ran. The permission observer compares each new
     * owner with this value, and nothing in this class updates it afterwards.
     */
    private var lastPermissionOwner: PermissionOwner? = null
    /**
     * A one-shot action: the next sub-mode emission invokes it and then clears it.
     */
    private var delaySwitchModeRunnable: (() -> Unit)? = null
    /**
     * A play queued by play while the space was not in YouTube mode. loadPlayer runs it right
     * after initView, and the runnable clears the field itself.
     */
    private var delayPlayRunnable: Runnable ?= null
    private var youTubePlayerView: YouTubePlayerView? = null
    /**
     * Restored by onRestoreSaveInstance. loadPlayer uses it to return the player to the card
     * container, and every sub-mode emission clears it.
     */
    private var isSavedYouTubeModeFullScreen = false
    private var youtubeGuildDialog: FirstYoutubeFragment?=null

    /**
     * This callback is given to the selection dialog. Picking a video hides the dialog and then
     * goes through play, so the operator and mode checks in play still apply.
     */
    val youtubeDlgProvider: IYoutubeDlgProvider = object : IYoutubeDlgProvider {
        override fun playVideo(videoId: String?) {
            youtubeSelectDialogFragment?.hideDlg()
            play(videoId)
        }
    }

    /**
     * The order matters. initSeekBar styles the seek bar before any player takes it, initViewModel
     * registers the observers, and onBlockInit loads the player. mReceiver is declared further
     * down, so it is not yet set here; it is used only from onResume.
     */
    init {
        initSeekBar()
        initViewModel()
        onBlockInit()
    }

    /** A block built while the space already plays YouTube loads the player at once. */
    private fun onBlockInit() {
        // loadPlayer returns early unless the sub-mode is YouTube and no player exists, so in any
        // other case this call does nothing.
        loadPlayer()
    }

    fun clickToYouTube() {
        // Operators change the mode directly. Anyone else must first ask for permission through
        // the provider.
        if (GroupSpaceYouTubeManager.isOperator()) {
            clickYoutubeWithOperator()
        } else {
            clickYoutubeWithNotOperator()
        }
    }

    /**
     * First asks for portrait when fullscreen, so the confirm dialog appears in portrait.
     * Operators and media managers see different confirm texts, and any other user gets no dialog
     * at all. Confirming posts NORMAL mode; the sub-mode observer then destroys the player and the
     * dialog.
     */
    fun closeYouTubeMode() {
        (youTubePlayerView?.isFullscreen==true).takeIf { it }?.apply {
            changeToPortrait()
        }
        if (isOperator()) {
            val tips = ResUtil.getString(R.string.此操作会关闭当前功能并释放权限_是否确认)
            showExitYoutubeDialog(tips) {
                switchToNormalMode()
            }
        } else if (isMediaManager()) {
            val tips = ResUtil.getString(
                R.string.此操作会停止xxx的控制并释放权限_是否确认,
                getPermissionOwner()?.name ?: ""
            )
            showExitYoutubeDialog(tips) {
                switchToNormalMode()
                GroupSpaceTracker.clickSwitchPermissionDialogConfirm(1)
            }
            // The exposure event is sent as soon as the dialog is requested, before the user
            // answers. The confirm event at the line above is sent only when the user confirms.
            GroupSpaceTracker.switchPermissionDialogExpose(
                GroupSpaceInfoManager.groupId,
                GroupSpaceInfoManager.partyId,
                1
            )
        }
    }

    /**
     * Returns at once when no player is attached, so repeated calls do nothing. Posting a null
     * playing id tells youtubeViewModel's observers that nothing is playing. If the player was
     * fullscreen, the screen goes back to portrait and the system bars are shown again.
     */
    fun destroyPlayer() {
        youTubePlayerView ?: return
        youtubeViewContainer.removeAllViews()
        youTubePlayerView?.seekBar?.visibility = View.GONE
        youtubeViewContainer.visibility = View.GONE
        youtubeViewModel.playingVideoIdLiveData.postValue(null)
        if (youTubePlayerView?.isFullscreen==true) {
            changeToPortrait()
            StatusBarUtil.showSysBar(activity)
        }
        youTubePlayerView = null
    }

    /**
     * The fragment is removed with commitNowAllowingStateLoss, so it is gone synchronously even
     * after the activity has saved its state. The reference is cleared even when the fragment was
     * never added.
     */
    fun destroyYtbDlg() {
        youtubeSelectDialogFragment?.let { fragment ->
            if (fragment.isAdded) {
                fragment.quiteFragmentDlg()
                activity.supportFragmentManager.beginTransaction().apply {
                    remove(fragment)
                    commitNowAllowingStateLoss()
                }
            }
        }
        youtubeSelectDialogFragment = null
    }

    /** 获取正在播放的video编号 */
    fun getPlayingVideoId() = youTubePlayerView?.playingId


    protected fun getPartyId() = GroupSpaceInfoManager.partyId

    /**
     * Every access first makes sure the ViewStub is inflated, so callers can use the container
     * before any player was loaded. The CardView is looked up again on each access.
     */
    val youtubeViewContainer: ViewGroup
        get() {
            ensureViewStubInflate()
            return containerView.findViewById<CardView>(R.id.flYouTubeContainer)
        }

    /**
     * Registers every observer with the activity as the lifecycle owner. The current mode and
     * permission owner are read once up front so that later emissions can be compared against
     * them.
     */
    fun initViewModel() {
        accusationViewModel.reportLiveData.observe(activity) {
            val responseReportPartyVideo = it.data
            // Builds the result code for the report event. It is "network error" when the response
            // has no data, the rcode as text when the rcode is non-zero (rcode 3 gives "3"), and
            // null on success.
            val code = when {
                it.data == null -> "network error"
                responseReportPartyVideo == null -> ""
                responseReportPartyVideo.rcode != 0 -> responseReportPartyVideo.rcode.toString()
                else -> null
            }
            GroupSpaceTracker.resultReport(
                getSubMode(),
                "video",
                (it.attachAny as ReqBean?)?.videoUrl ?: "",
                (it.attachAny as ReqBean?)?.reason ?: "",
                code
            )
            if (it.isSuccessful) {
                ToastUitls.showShortToast(R.string.举报成功)
            } else {
                ToastUitls.showShortToast(it.msg)
            }
        }
        // Uses NORMAL's code when the LiveData or its value is null, so the first real emission
        // counts as a change.
        subPartyRoomMode = GroupSpaceInfoManager.groupSpaceSubModeLiveData?.value?.modeCode ?: RoomModeBean.ROOM_MODE_NORMAL
        GroupSpaceInfoManager.groupSpaceSubModeLiveData?.observe(activity) {
            if (it == null) {
                return@observe
            }
            val oldRoomMode = subPartyRoomMode

            subPartyRoomMode = it.modeCode

            // 中转模式切换
            delaySwitchModeRunnable?.invoke()
            delaySwitchModeRunnable = null

            // Copies the saved fullscreen flag and then clears the field, so the flag is honoured
            // at most on this one emission.
            val isSavedYouTubeModeFullScreen = isSavedYouTubeModeFullScreen
            this.isSavedYouTubeModeFullScreen = false
            if (it.modeCode == RoomModeBean.ROOM_MODE_YOUTUBE) { // 可以加载和切换模式
                checkShowMiddleMode()
                // The selection dialog opens by itself only for an operator, only while nothing is
                // playing, and only when the mode code actually changed. A repeated YouTube
                // emission therefore does not reopen it.
                if (isOperator() && !hasPlayingVideo() && oldRoomMode != subPartyRoomMode) {
                    showYouTubeDialog()
                }
                loadPlayer()
            } else { // 销毁player
                // 关闭youtube选择弹窗
                destroyYtbDlg()
                // 把全屏模式还原
                if (isSavedYouTubeModeFullScreen && activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                destroyPlayer()
            }
        }
        lastPermissionOwner = GroupSpaceInfoManager.permissionOwner.value
        // Every owner change refreshes the "choosing" hint and the controller text. An operator
        // gets operator controls, and also the selection dialog when the owner differs from
        // lastPermissionOwner while in YouTube mode and the last permission request was for
        // YouTube. Everyone else gets audience controls and loses any open dialog.
        GroupSpaceInfoManager.permissionOwner.observe(activity) {
            checkShowMiddleMode()
            setControllerText()
            Logz.tag(TAG).d("permissionOwner ${it?.name},isOp:${isOperator()}")
            if (isOperator()) {
                youTubePlayerView?.setOperatorMode()
                if (lastPermissionOwner != it
                    && isYouTubeMode()
                    && subModeViewModel.permissionReqResult.value == SubMode.YOUTUBE
                ) {
                    showYouTubeDialog()
                }
            } else {
                youTubePlayerView?.setAudienceMode()
                checkShowCloseView()
                destroyYtbDlg()
            }
        }
        // A playing video clears the "choosing" hint, and the response is forwarded to
        // youtubeViewModel with postWithThreadCheck.
        GroupSpaceYouTubeManager.playingVideoLiveData.observe(activity){
            checkCloseMiddleMode()
            youtubeViewModel.playingVideoLiveData.postWithThreadCheck(it)
        }
        // Each group info update checks isMediaManager again and shows the close button when it is
        // true in YouTube mode.
        GroupSpaceInfoManager.groupInfoLiveData.observe(activity){
            // 刷新视图，把关闭按钮显示出来
            if (isYouTubeMode() && isMediaManager()) {
                youTubePlayerView?.showCloseView()
            }
        }
    }

    /**
     * Synchronized on the block, so two callers cannot both pass the null check and build the
     * player twice. Returns unless the sub-mode is YouTube and no player exists yet. After
     * initView it runs any queued play, then places the player by orientation: landscape moves it
     * to the fullscreen container, and a restored fullscreen flag in portrait moves it back to the
     * card.
     */
    @Synchronized
    fun loadPlayer() {
        if (GroupSpaceInfoManager.groupSpaceSubModeLiveData?.value != SubMode.YOUTUBE) {
            return
        }
        if (youTubePlayerView != null) {
            return
        }
        initView()
        delayPlayRunnable?.run()
        if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            onFullScreenModeChanged(true)
        } else if (isSavedYouTubeModeFullScreen) {
            onFullScreenModeChanged(false)
        }
    }

    /**
     * Reuses a fragment already registered under the class's simple name, which is the tag
     * showYtbDlg shows it with; otherwise it creates one for partyId. In both cases the fragment
     * gets this block's provider and a new report handler.
     */
    fun obtainYoutubeSelectDialogFragment(partyId: Long): YoutubeSelectDialogFragment {
        return (activity.supportFragmentManager
            .findFragmentByTag(YoutubeSelectDialogFragment::class.java.simpleName) as? YoutubeSelectDialogFragment)
            ?.apply {
                this.provider = youtubeDlgProvider
                this.reportCallback = YouTubeSelectDialogReportHandler()
            } ?: YoutubeSelectDialogFragment.newInstance(partyId)
            .apply {
                this.provider = youtubeDlgProvider
                this.reportCallback = YouTubeSelectDialogReportHandler()
            }
    }

    /**
     * Landscape puts the player fullscreen. Every other orientation, square or undefined included,
     * moves it back to the card.
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        onFullScreenModeChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Removes playingObserver only if it was set; a null field skips this step.
        playingObserver?.let {
            youtubeViewModel.playingVideoLiveData.removeObserver(it)
        }
    }

    /** 键盘隐藏调用 */
    fun onKeyBoardHide(keyboardHeight: Int) {
        youtubeSelectDialogFragment?.adjustContentWhenKeyboardHide()
    }

    /** 键盘弹起时调用 */
    fun onKeyBoardShow(keyboardHeight: Int) {
        youtubeSelectDialogFragment?.adjustContentWhenKeyboardShow(keyboardHeight)
    }

    /**
     * Stops listening for headset broadcasts and restores the volumes if they were lowered.
     * onResume checks the headset state again.
     */
    override fun onPause() {
        Logz.tag(TAG).d("onPause isPlaying :${youTubePlayerView?.isPlaying()}")
        super.onPause()
        unregisterHeadSetReceiver()
        adjustVolume(false)
    }

    /**
     * A null bundle or a missing key both count as not fullscreen.
     */
    fun onRestoreSaveInstance(bundle: Bundle?) {
        isSavedYouTubeModeFullScreen =
            bundle?.getBoolean("isSavedYouTubeModeFullScreen", false) ?: false
    }

    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        Logz.tag(TAG).d("onResume isPlaying :${youTubePlayerView?.isPlaying()}")
        // Applies the headset state as it is now, then listens for changes until onPause
        // unregisters the receiver.
        checkHeadSetConnectedAndAdjustVolume()
        registerHeadSetReceiver()
    }

    /**
     * Saves true only when the space is in YouTube mode and the player is fullscreen. A player
     * that is missing or not fullscreen saves false.
     */
    fun onSaveInstanceState(bundle: Bundle) {
        bundle.putBoolean(
            "isSavedYouTubeModeFullScreen",
            isYouTubeMode() && youTubePlayerView?.isFullscreen == true
        )
    }

    override fun onSpaceEnter() {
        super.onSpaceEnter()
        // Entering the space loads the player only in YouTube mode. loadPlayer checks the same
        // condition again.
        if (GroupSpaceInfoManager.groupSpaceSubModeLiveData?.value == SubMode.YOUTUBE) {
            loadPlayer()
        }
    }

    override fun onSpaceExit() {
        super.onSpaceExit()
        destroyPlayer()
    }

    override fun onSpaceMinimize(minimizeCode: MinimizeCode, saveStateMap: MutableMap<String, Any>) {
        super.onSpaceMinimize(minimizeCode, saveStateMap)
        // Only EXIT_GROUP detaches the player and clears its outside references; other minimize
        // codes leave it attached. The restore at the matching code reloads it through loadPlayer.
        youTubePlayerView ?: return
        if (minimizeCode == MinimizeCode.EXIT_GROUP) {
            youTubePlayerView?.clearAllOutsideRef()
            youtubeViewContainer.removeAllViews()
            youTubePlayerView = null
        }
    }

    override fun onSpaceRestoreFromMinimize(
        minimizeCode: MinimizeCode,
        saveStateMap: MutableMap<String, Any>
    ) {
        super.onSpaceRestoreFromMinimize(minimizeCode, saveStateMap)
        if (minimizeCode == MinimizeCode.EXIT_GROUP) {
            loadPlayer()
        }
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onStop() {
        Logz.tag(TAG).d("onStop isPlaying :${youTubePlayerView?.isPlaying()}")
        super.onStop()
    }

    /**
     * Non-operators are ignored. Outside YouTube mode the video is queued in delayPlayRunnable and
     * a switch to YouTube is requested. loadPlayer runs the queue once it builds a player, and the
     * video is dropped if the mode is no longer YouTube by then.
     */
    fun play(videoId: String?) {
        if (!isOperator()) {
            return
        }
        if (!isYouTubeMode()) {
            delayPlayRunnable = Runnable {
                if (isYouTubeMode()) {
                    playInternal(videoId)
                }
                delayPlayRunnable = null
            }
            switchToYoutubeMode()
        } else {
            playInternal(videoId)
        }
    }

    /**
     * The player is first removed from its current parent, because a View can have only one parent
     * and addView would throw otherwise. Fullscreen gives the player its own default seek bar and
     * hides the block's seek bar. Portrait hands the block's seek bar back and shows it again.
     */
    private fun adjustPlayerView(isFullscreen: Boolean) {
        youTubePlayerView ?: return
        (youTubePlayerView?.parent as? ViewGroup)?.removeView(youTubePlayerView)
        if (isFullscreen) {
            youTubePlayerView?.setDefaultSeekBar()
            containerView.findViewById<SeekBar>(R.id.seekBarYoutube)?.apply {
                visibility = View.GONE
            }
            StatusBarUtil.hideSysBar(activity)
            flFullScreenContainer?.addView(
                youTubePlayerView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        } else {
            youTubePlayerView?.seekBar = containerView.findViewById<SeekBar>(R.id.seekBarYoutube)
            containerView.findViewById<SeekBar>(R.id.seekBarYoutube)?.apply {
                visibility = View.VISIBLE
            }
            StatusBarUtil.showSysBar(activity)
            youtubeViewContainer.addView(
                youTubePlayerView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * With a headset the RTC playback volume is set to 100 and the video volume to 10. Without one
     * both go back to 100. For example, plugging in drops the video from 100 to 10, and unplugging
     * raises it back to 100.
     */
    private fun adjustVolume(isHeadsetOn: Boolean) {
        if (isHeadsetOn) { // 耳机连接
            Logz.tag(TAG).d("adjustVolume isHeadsetOn:$isHeadsetOn")
            isAdjustedVolume = true
            RTCLiveConnectManager.adjustPlaybackSignalVolume(USER_SOUND_VOLUME_HEADSET)
            youTubePlayerView?.setVolume(VIDEO_VOLUME_HEADSET) // 调整视频音量
        } else {
            // Restores only after an adjustment, so pauses and disconnects leave alone volumes
            // that were never lowered.
            if (isAdjustedVolume) {
                Logz.tag(TAG).d("adjustVolume isHeadsetOn:$isHeadsetOn")
                // 耳机没有连接
                RTCLiveConnectManager.adjustPlaybackSignalVolume(USER_SOUND_VOLUME_NORMAL)
                youTubePlayerView?.setVolume(VIDEO_VOLUME_NORMAL) // 恢复视频音量
                isAdjustedVolume = false
            }
        }
    }

    private fun changeToFullScreen() {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    private fun changeToPortrait() {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    private fun changeToYoutubeMode() {
        subModeViewModel.switchModeLiveData.postValue(SubMode.YOUTUBE)
    }

    private fun checkCloseMiddleMode() {
        // The hint is cleared only when a video is playing and the space is in YouTube mode.
        if (hasPlayingVideo() && getSubMode() == SubMode.YOUTUBE) {
            subModeViewModel.mediaMiddleModeLiveData.postWithThreadCheck(null)
        }
    }

    private fun checkHeadSetConnectedAndAdjustVolume() {
        // Headset volumes apply only in YouTube mode. In any other mode this restores the volumes
        // if they were lowered.
        adjustVolume(isHeadSetConnected() && isYouTubeMode())
    }

    private fun checkShowCloseView() {
        if (isMediaManager()) {
            youTubePlayerView?.showCloseView()
        }
    }

    private fun checkShowMiddleMode() {
        // The hint stays up while the space is in YouTube mode and no video id is set.
        // checkCloseMiddleMode clears it once a video plays.
        if (!hasPlayingVideo() && isYouTubeMode()) {
            subModeViewModel.mediaMiddleModeLiveData.postWithThreadCheck(ResUtil.getString(R.string.挑选Youtube视频中))
        }
    }
    private fun playInternal(videoId: String?) {
        GroupSpaceYouTubeManager.play(videoId)
    }

    private fun clickYoutubeWithNotOperator() {
        requestPermissionAndChangeToYoutube()
    }

    private fun requestPermissionAndChangeToYoutube() {
        provider.requestPermissionAndChangeToYoutube()
    }

    private fun clickYoutubeWithOperator() {
        // Mode switches from screen share or a game go through a confirm dialog. Any other
        // unlisted mode ignores the click.
        when (getSubMode()) {
            SubMode.NORMAL -> {
                changeToYoutubeMode()
            }
            SubMode.YOUTUBE -> {
                showYouTubeDialog()
            }
            SubMode.SCREEN_SHARE -> {
                val tips = ResUtil.getString(R.string.你需要先关闭屏幕共享才能播放Youtube视频_是否确认)
                makeSureStartGameDialog(tips) {
                    changeToYoutubeMode()
                }
            }
            SubMode.GAME -> {
                val tips = ResUtil.getString(R.string.你需要先关闭小游戏才能播放Youtube视频_是否确认)
                makeSureStartGameDialog(tips) {
                    // Reports the game end with these fixed arguments before YouTube mode is
                    // requested.
                    MeetGameLeaveShareReportHelper.finish(
                        "3",
                        RoomModeBean.ROOM_MODE_SCREEN_SHAERING
                    )
                    changeToYoutubeMode()
                }
            }
            else -> {
            }
        }
    }

    private fun ensureViewStubInflate() {
        // A ViewStub is removed from its parent when it is inflated, so a non-null parent means it
        // has not been inflated yet. After inflation the lookup returns null and nothing happens.
        val viewStub = containerView.findViewById<ViewStub>(R.id.viewStubYouTube)
        // 还未inflate时才inflate
        if (viewStub?.parent != null) {
            viewStub.inflate()
        }
    }

    private fun hasPlayingVideo(): Boolean {
        // A null response, a missing video or an empty id all count as nothing playing.
        val response =
            GroupSpaceYouTubeManager.playingVideoLiveData.value as ZYPartyBusinessPtlbuf.ResponseGetPlayingVideo?
        return !response
            ?.video
            ?.videoId
            .isNullOrEmpty()

    }

    /**
     * A LayerDrawable is rebuilt from its first two layers into SeekBackProgress, so that resource
     * needs at least two layers. Any other drawable is set on the seek bar unchanged.
     */
    private fun initSeekBar() {
        var progressDrawable = AppCompatResources.getDrawable(activity, R.drawable.player_progress_bar)
        if (progressDrawable is LayerDrawable) {
            progressDrawable = SeekBackProgress(
                arrayOf(
                    progressDrawable.getDrawable(0),
                    progressDrawable.getDrawable(1))
            )
        }
        containerView.findViewById<SeekBar>(R.id.seekBarYoutube).apply {
            setProgressDrawable(progressDrawable)
        }
    }

    private fun initView() {
        // When the manager has no player, this returns with youTubePlayerView still null, so the
        // next loadPlayer call tries again.
        youTubePlayerView = GroupSpaceYouTubeManager.getYoutubePlayerView()
        youTubePlayerView ?: return
        youTubePlayerView?.visibility = View.VISIBLE
        (youTubePlayerView?.parent as? ViewGroup)?.removeView(youTubePlayerView)
        youtubeViewContainer.removeAllViews()
        youtubeViewContainer.visibility = View.VISIBLE
        val partyId = getPartyId()
        youTubePlayerView?.run {
            this.partyId = partyId
            youtubeViewContainer.addView(
                this,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        setControllerText()
        // post defers the work to the seek bar's message queue. callWhenVideoReady then waits for
        // the video before the block's seek bar is attached. translationZ 10 keeps the seek bar
        // drawn above the player.
        containerView.findViewById<SeekBar>(R.id.seekBarYoutube)?.post {
                youTubePlayerView?.callWhenVideoReady("addSeekBar") {
                    youTubePlayerView?.seekBar = containerView.findViewById<SeekBar>(R.id.seekBarYoutube)
                    containerView.findViewById<SeekBar>(R.id.seekBarYoutube).apply {
                        this.visibility = View.VISIBLE
                    }
                    youTubePlayerView?.seekBar?.run {
                        this.translationZ = 10f
                    }
                }
            }
        youTubePlayerView?.setOnChildClickListener(
            R.id.iftClose,
            View.OnClickListener {
                closeYouTubeMode()
            })
        youTubePlayerView?.setOnChildClickListener(
            R.id.iftPlaylist,
            View.OnClickListener {
                // 如果是全屏  需要把屏幕变成竖屏模式
                if (youTubePlayerView?.isFullscreen == true) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                showYtbDlg(YoutubeSelectDialogFragment.PLAYING_TAB_INDEX)
            }
        )
        // Tracks the video URL, or the playing id when there is no URL. It leaves fullscreen so
        // the report dialog shows in portrait, then opens ChatAccusationUserView.
        youTubePlayerView?.setOnChildClickListener(
            R.id.iftReport,
            View.OnClickListener {
                // 采集视频埋点
                youtubeViewModel.viewModelScope.launch {
                    GroupSpaceTracker.clickYouTubeReport(youTubePlayerView?.getVideoUrl() ?: youTubePlayerView?.playingId ?: "")
                }
                if (youTubePlayerView?.isFullscreen == true) {
                    changeToPortrait()
                }
                // 显示举报的view
                val chatAccusationUserView = ChatAccusationUserView(
                    activity,
                    R.style.AssusationDialog
                ).apply {
                    setHideOthers(true)
                    // The report sends the party id, the playing video's URL or "" if there is
                    // none, and the current time or 0 without a player. The result arrives in the
                    // reportLiveData observer set up in initViewModel.
                    setOnAccusationItemSelect { index: Int, reason: String, detail: String, extra: String ->
                        accusationViewModel.requestOperatePlayingVideo(
                            this@SpaceYouTubeBlock.getPartyId(),
                            GroupSpaceYouTubeManager.playingVideoLiveData.value?.video?.videoUrl
                                ?: "",
                            youTubePlayerView?.currentTime ?: 0L,
                            reason,
                            detail
                        )
                        this.dismiss()
                    }
                }
                chatAccusationUserView.show()
            })

        // The controls match the current role. The permission observer switches them again
        // whenever the owner changes.
        if (isOperator()) {
            youTubePlayerView?.setOperatorMode()
        } else {
            youTubePlayerView?.setAudienceMode()
        }
        checkShowCloseView()
        // Only the two fixed orientations toggle; any other requested orientation leaves the click
        // without effect. The player itself moves later, in onConfigurationChanged.
        youTubePlayerView?.setFullscreenIconClickListener {
            when {
                activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
        }
        youTubePlayerView?.onPlayingIdChangedListener = {
            youtubeViewModel.playingVideoIdLiveData.postValue(it)
        }
        // Play and seek actions from the player are sent through youtubeViewModel only by the
        // operator. Audience actions stay local.
        youTubePlayerView?.positiveOperateVideoListener = { videoId, operateType, currentTime ->
            if (isOperator()) {
                youtubeViewModel.requestOperatePlayingVideo(
                    getPartyId(),
                    videoId,
                    operateType,
                    currentTime
                )
            }
        }
    }

    private fun isBluetoothHeadSetConnected(): Boolean {
        return BluetoothAdapter.getDefaultAdapter()
            .getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
    }

    /**
     * Counts either a wired headset or a connected Bluetooth headset profile.
     */
    private fun isHeadSetConnected(): Boolean {
        return isWiredHeadsetConnected() || isBluetoothHeadSetConnected()
    }

    private fun isMediaManager() = GroupSpaceInfoManager.isMediaManager()

    private fun isOperator() = GroupSpaceYouTubeManager.isOperator()

    private fun isWiredHeadsetConnected(): Boolean {
        return (activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager).isWiredHeadsetOn
    }

    private fun isYouTubeMode() = getSubMode() == SubMode.YOUTUBE

    /**
     * Shows the dialog only while the activity is not finishing or destroyed. Otherwise the call
     * is dropped and the confirm action never runs.
     */
    private fun makeSureStartGameDialog(tips: String, invokeConfirm: () -> Unit) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.showPosiNaviDialog(
                tips,
                "",
                ResUtil.getString(R.string.room_introduce_edit_activity_no_release),
                ResUtil.getString(R.string.确定), {
                    invokeConfirm()
                }, false
            )
        }
    }

    /**
     * Moves the player first and then tells it about the new screen mode, so the player reacts
     * after it is already in its new container.
     */
    private fun onFullScreenModeChanged(isFullscreen: Boolean) {
        if (isFullscreen) {
            adjustPlayerView(true)
            youTubePlayerView?.onScreenChanged(true)
        } else {
            adjustPlayerView(false)
            youTubePlayerView?.onScreenChanged(false)
        }
    }

    /**
     * The flag prevents registering twice. An exception is swallowed and leaves the flag false, so
     * the next onResume tries again.
     */
    private fun registerHeadSetReceiver() {
        if (!isRegisteredHeadsetReceiver) {
            try {
                val intentFilter = IntentFilter()
                intentFilter.addAction(Intent.ACTION_HEADSET_PLUG)
                intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                activity.registerReceiver(mReceiver, intentFilter)
                isRegisteredHeadsetReceiver = true
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Returns when there is no owner. Names longer than 20 characters are cut: a 25-character name
     * becomes its first 20 characters plus "...", 23 in all.
     */
    private fun setControllerText() {
        (getPermissionOwner()?.name ?: return)
            .let {
                if (it.length > 20) {
                    it.substring(0, 20) + "..."
                } else {
                    it
                }
            }
            .apply {
                youTubePlayerView?.setControllerTips(
                    ResUtil.getString(
                        R.string.xxx正在控制,
                        this
                    )
                )
            }
    }

    /**
     * Works like makeSureStartGameDialog, with a different cancel label. The confirm action runs
     * only on the positive button.
     */
    private fun showExitYoutubeDialog(tips: String, invokeConfirm: () -> Unit) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.showPosiNaviDialog(
                tips,
                "",
                ResUtil.getString(R.string.取消_视频),
                ResUtil.getString(R.string.确定), {
                    invokeConfirm()
                }, false
            )
        }
    }

    private fun showYouTubeDialog() {
        showYtbDlg(-1)
    }

    /**
     * showYouTubeDialog passes -1 and the playlist button passes PLAYING_TAB_INDEX. The dismiss
     * callback is set again on every show, so a reused fragment always refers to this block.
     */
    private fun showYtbDlg(position: Int) {
        youtubeSelectDialogFragment = obtainYoutubeSelectDialogFragment(getPartyId()).apply {
            // When the dialog closes with hadAddPerShow false, an operator with nothing playing is
            // switched back to normal mode. The light bar colors are restored only in that case.
            this.onDismissCallback = {
                if (this@SpaceYouTubeBlock.youtubeSelectDialogFragment?.hadAddPerShow == false) {
                    if (this@SpaceYouTubeBlock.isOperator() && !this@SpaceYouTubeBlock.hasPlayingVideo()) {
                        this@SpaceYouTubeBlock.switchToNormalMode()
                        // 对话框关闭后，恢复导航栏和状态栏颜色
                        StatusBarUtil.setNavigationBarColor(
                            this@SpaceYouTubeBlock.activity,
                            ResUtil.getColor(R.color.bg_1)
                        )
                        StatusBarUtil.setNavigationBarLightMode(
                            this@SpaceYouTubeBlock.activity,
                            StatusBarUtil.StatusBarState.Light
                        )
                        StatusBarUtil.setColor(this@SpaceYouTubeBlock.activity, StatusBarUtil.StatusBarState.Light)
                    }
                }
            }
        }
        // A fragment that is already added is shown again through showDlg. Otherwise it is shown
        // under the same tag that obtainYoutubeSelectDialogFragment looks up.
        if (youtubeSelectDialogFragment?.isAdded == true) {
           youtubeSelectDialogFragment?.showDlg(position)
        } else {
            youtubeSelectDialogFragment?.show(
                activity.supportFragmentManager,
                YoutubeSelectDialogFragment::class.java.simpleName
            )
        }
        // Dark navigation and status bars are used while the dialog is up.
        StatusBarUtil.setNavigationBarColor(activity, ResUtil.getColor(R.color.color_1a1a1a))
        StatusBarUtil.setNavigationBarLightMode(activity, StatusBarUtil.StatusBarState.Dark)
        StatusBarUtil.setColor(activity, StatusBarUtil.StatusBarState.Dark)
    }

    private fun switchToNormalMode() {
        subModeViewModel.switchModeLiveData.postWithThreadCheck(SubMode.NORMAL)
    }

    private fun switchToYoutubeMode() {
        subModeViewModel.switchModeLiveData.postWithThreadCheck(SubMode.YOUTUBE)
    }

    /**
     * The flag is cleared only when unregistering succeeds. An exception is swallowed and leaves
     * the flag true.
     */
    private fun unregisterHeadSetReceiver() {
        if (isRegisteredHeadsetReceiver) {
            try {
                activity.unregisterReceiver(mReceiver)
                isRegisteredHeadsetReceiver = false
            } catch (e: Exception) { }
        }
    }

    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED == action) {
                // The Bluetooth headset profile state is queried again instead of being read from
                // the intent. States other than connected and disconnected are ignored.
                when (BluetoothAdapter.getDefaultAdapter()
                    .getProfileConnectionState(BluetoothProfile.HEADSET)) {
                    BluetoothProfile.STATE_CONNECTED -> {
                        Logz.tag(TAG).d("蓝牙耳机连接")
                        adjustVolume(true)
                    }
                    BluetoothProfile.STATE_DISCONNECTED -> {
                        Logz.tag(TAG).d("蓝牙耳机断开")
                        adjustVolume(false)
                    }
                }
            } else if (Intent.ACTION_HEADSET_PLUG == action) {
                // Wired plug events without a "state" extra, or with a value other than 0 or 1,
                // are ignored.
                if (intent.hasExtra("state")) {
                    when (intent.getIntExtra("state", 0)) {
                        0 -> {
                            Logz.tag(TAG).d("有线耳机断开")
                            adjustVolume(false)
                        }
                        1 -> {
                            Logz.tag(TAG).d("有线耳机连接")
                            adjustVolume(true)
                        }
                    }
                }
            }
        }
    }

    private fun getPermissionOwner() =
        GroupSpaceInfoManager.permissionOwner.value

    /**
     * Falls back to NORMAL when the LiveData or its value is null, so the mode checks never see
     * null.
     */
    private fun getSubMode() = GroupSpaceInfoManager.groupSpaceSubModeLiveData?.value ?: SubMode.NORMAL
    companion object {
        const val TAG = "YouTubeBlock1"

        /**
         * Both user-sound values are 100, so a headset changes only the video volume: 100 without
         * a headset and 10 with one.
         */
        const val USER_SOUND_VOLUME_HEADSET = 100

        const val USER_SOUND_VOLUME_NORMAL = 100

        const val VIDEO_VOLUME_HEADSET = 10

        const val VIDEO_VOLUME_NORMAL = 100


    }

}
