/*
 * Runs the in-room YouTube player for one party: a toolbar icon opens a video picker, the room's
 * mode decides whether a player view is built or torn down, and the server's playing-video state
 * is applied to that player. Mode events from RoomModeViewModel go through two observers: one
 * tracks entering and leaving YouTube mode for timing and analytics, the other builds, shows,
 * hides and destroys the player and its layout. Only the room owner (provider.isRoomer) sends
 * play, mode and operate requests; every other user just follows playingVideoLiveData. When a play
 * is asked for outside YouTube mode, it waits in delayPlayRunnable until a mode event brings
 * YouTube mode in. The headset receiver is registered in onResume and removed in onPause, and
 * EventBus is registered in onCreate and dropped in onDestroy.
 */
package com.dorvinia.squeak.live.meet.youtube

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.example.myapplication.OperateIcon
import com.zentezo.component.mmkv.MmkvSharedPreferences
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.baseblock.BaseBlockWithLayout
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog
import com.dorvinia.squeak.common.base.views.ChatAccusationUserView
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.meet.event.PreExitEvent
import com.dorvinia.squeak.live.meet.screenshare.LeaveShareScreenHelper
import com.dorvinia.squeak.live.meet.viewmodel.DataPollingManager
import com.dorvinia.squeak.live.meet.viewmodel.MeetLockAndTopicViewModel
import com.dorvinia.squeak.live.meet.yotubeselect.FirstYoutubeFragment
import com.dorvinia.squeak.live.meet.yotubeselect.IYoutubeDlgProvider
import com.dorvinia.squeak.live.meet.yotubeselect.YoutubeSelectDialogFragment
import com.dorvinia.squeak.live.meet.yotubeselect.playlist.PlayingYouTubeDelete
import com.dorvinia.squeak.live.meet.youtube.viewmodel.AccusationViewModel
import com.dorvinia.squeak.live.meet.youtube.viewmodel.YouTubePlayerViewModel
import com.dorvinia.squeak.live.meet.youtube.viewmodel.YoutubeStartTimeViewModel
import com.dorvinia.squeak.live.meet.youtube.webview.PlayerCode
import com.dorvinia.squeak.live.meet.youtube.webview.YouTubeCallback
import com.dorvinia.squeak.live.meet.youtube.widget.YouTubePlayerView
import com.dorvinia.squeak.live.party.views.PartyComments.PartyCommentsLayout
import com.dorvinia.squeak.live.party2.micSeat.viewmodel.MicSeatViewModel
import com.dorvinia.squeak.live.viewmodel.PartyInfoViewModel
import com.dorvinia.squeak.rtc.RTCLiveConnectManager
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Takes the hosting fragment, a root view that must hold youtubeViewContainer, seekBar,
 * opIconYouTube, youtubeHolder and liveChatLayout, the party id sent with every request, and a
 * Provider that answers isRoomer and getStatusBarTop.
 */
class YouTubeBlock(
    val fragment: BaseFragment,
    override val containerView: View,
    val partyId: Long,
    val provider: Provider
) : BaseBlockWithLayout(fragment, containerView) {

    /**
     * The volume pairs used by adjustVolume: with a headset on, voices stay at 100 and the video
     * drops to 10; without one, both are 100.
     */
    companion object {
        const val TAG = "YouTubeBlock1"

        //耳机模式下用户语音音量
        const val USER_SOUND_VOLUME_HEADSET = 100

        //耳机模式下YouTube视频音量
        const val VIDEO_VOLUME_HEADSET = 10

        //非耳机模式下用户语音音量
        const val USER_SOUND_VOLUME_NORMAL = 100

        //非耳机模式下YouTube视频音量
        const val VIDEO_VOLUME_NORMAL = 100

    }
    /**
     * Filled from the restored bundle, then read and cleared by the second mode observer, so a
     * saved fullscreen state affects only the first mode event after a restore.
     */
    private var isSavedYouTubeModeFullScreen = false
    /**
     * Null until loadPlayer builds a player and null again after destroyPlayer; every use goes
     * through ?. so calls are skipped while no player exists.
     */
    @Volatile
    var youTubePlayerView: YouTubePlayerView? = null

    /**
     * The last mode seen by the first mode observer, compared with each new event to detect
     * entering or leaving YouTube mode.
     */
    var subPartyRoomMode = RoomModeBean.ROOM_MODE_NORMAL
    /**
     * Scoped to the activity, so the mode state is shared with anything else in the same activity
     * that asks for this ViewModel.
     */
    val roomModeViewModel = fragment.baseActivity.run {
        ViewModelProviders.of(this)[RoomModeViewModel::class.java]
    }

    private val youtubeViewModel: YouTubePlayerViewModel =
        ViewModelProvider(fragment.baseActivity)[YouTubePlayerViewModel::class.java]

    /**
     * Scoped to the fragment rather than the activity, and created only on first use.
     */
    private val accusationViewModel: AccusationViewModel by lazy {
        ViewModelProvider(fragment)[AccusationViewModel::class.java]
    }

    private val youtubeStartTimeViewModel: YoutubeStartTimeViewModel by lazy {
        ViewModelProvider(fragment.baseActivity)[YoutubeStartTimeViewModel::class.java]
    }

    val partyInfoViewModel: PartyInfoViewModel by lazy {
        ViewModelProvider(fragment.baseActivity)[PartyInfoViewModel::class.java]
    }

    /**
     * Called by the picker when a video is chosen: it hides the dialog and goes through play, so
     * non-owners do nothing and the owner may switch the room mode first.
     */
    val youtubeDlgProvider: IYoutubeDlgProvider = object : IYoutubeDlgProvider {
        override fun playVideo(videoId: String?) {
            youtubeSelectDialogFragment?.hideDlg()
            play(videoId)
        }

    }
    /**
     * Found by tag or newly built at construction, replaced on each showYtbDlg call and set to
     * null by destroyYtbDlg.
     */
    var youtubeSelectDialogFragment: YoutubeSelectDialogFragment? = obtainYoutubeSelectDialogFragment()

    /**
     * Kept in a field so onDestroy can remove it, which matters for the owner because that branch
     * observes with observeForever.
     */
    private var playingObserver: Observer<ZYPartyBusinessPtlbuf.ResponseGetPlayingVideo>? = null
    /**
     * A pending play set by play() when the room is not yet in YouTube mode; the mode observer
     * runs it after the player is loaded, and the runnable clears this field itself.
     */
    private var delayPlayRunnable: Runnable? = null

    /**
     * In fullscreen the container is pinned to the bottom of the root wrapper with no top margin
     * and no ratio; otherwise it keeps a 360:202 ratio and sits 176dp plus the provider's status
     * bar top below the top. It returns early if the container is missing or not inside a
     * ConstraintLayout.
     */
    private fun adjustPlayerView(isFullscreen: Boolean) {

        val layoutParams =
            containerView.findViewById<FrameLayout>(R.id.youtubeViewContainer)?.layoutParams as? ConstraintLayout.LayoutParams
                ?: return
        if (isFullscreen) {
            layoutParams.bottomToBottom = R.id.live_fragment_root_layout_wrapper
            layoutParams.topMargin = 0
            layoutParams.dimensionRatio = null
        } else {
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            layoutParams.topMargin = getDp(176) + provider.getStatusBarTop()
            layoutParams.dimensionRatio = "360:202"
        }
        // Assigning the params back is what makes the view request a new layout; changing the
        // fields alone would not.
        containerView.findViewById<FrameLayout>(R.id.youtubeViewContainer).layoutParams = layoutParams
        adjustSeekBar(isFullscreen)
    }

    /**
     * In fullscreen the seek bar floats 43dp above the bottom with 40dp side margins; in the small
     * layout it is attached directly under the player container with no margins.
     */
    private fun adjustSeekBar(isFullscreen: Boolean) {
        val layoutParams =
            containerView.findViewById<AppCompatSeekBar>(R.id.seekBar)?.layoutParams as? ConstraintLayout.LayoutParams
                ?: return
        if (isFullscreen) {
            layoutParams.bottomMargin = getDp(43)
            layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
            layoutParams.marginStart = getDp(40)
            layoutParams.marginEnd = getDp(40)
        } else {
            layoutParams.bottomMargin = 0
            layoutParams.topToBottom = R.id.youtubeViewContainer
            layoutParams.marginStart = 0
            layoutParams.marginEnd = 0
        }
        containerView.findViewById<AppCompatSeekBar>(R.id.seekBar)?.layoutParams = layoutParams
    }

    /**
     * Sets the RTC voice playback volume and the player volume from one constant pair; the player
     * call is skipped when no player exists.
     */
    private fun adjustVolume(isHeadsetOn: Boolean) {
        Logz.tag(TAG).d("adjustVolume isHeadsetOn:$isHeadsetOn")
        if (isHeadsetOn) {
            RTCLiveConnectManager.adjustPlaybackSignalVolume(USER_SOUND_VOLUME_HEADSET)
            youTubePlayerView?.setVolume(VIDEO_VOLUME_HEADSET)
        } else {
            RTCLiveConnectManager.adjustPlaybackSignalVolume(USER_SOUND_VOLUME_NORMAL)
            youTubePlayerView?.setVolume(VIDEO_VOLUME_NORMAL)
        }
    }

    private fun changeToPortrait() {
        fragment.baseActivity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * The headset pair is used only while the room is in YouTube mode; outside it the normal pair
     * applies even with a headset plugged in.
     */
    private fun checkHeadSetConnectedAndAdjustVolume() {
        adjustVolume(isHeadSetConnected() && isYouTubeMode())
    }

    /**
     * Only called from loadPlayer, which returns first when a player already exists, so one player
     * view at a time is added to the container. It hands the seek bar to the player, wires the
     * close, playlist and report buttons, and picks operator or audience controls from isRoomer.
     */
    private fun initView() {
        containerView.findViewById<FrameLayout>(R.id.youtubeViewContainer).visibility = View.VISIBLE
        youTubePlayerView =
            YouTubePlayerView(
                fragment.baseActivity
            )
        youTubePlayerView?.partyId = partyId
        containerView.findViewById<FrameLayout>(R.id.youtubeViewContainer).addView(
            youTubePlayerView,
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        containerView.findViewById<AppCompatSeekBar>(R.id.seekBar).visibility = View.VISIBLE
        youTubePlayerView?.seekBar = containerView.findViewById<AppCompatSeekBar>(R.id.seekBar)
        youTubePlayerView?.setOnChildClickListener(R.id.iftClose,
            View.OnClickListener {
                closeYouTubeMode()
            })
        youTubePlayerView?.setOnChildClickListener(R.id.iftPlaylist,
            View.OnClickListener {
                // The picker is shown in portrait, so a fullscreen player switches orientation
                // before the dialog opens on the playing tab.
                if ( youTubePlayerView?.isFullscreen == true) {
                    fragment.getActivity()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                showYtbDlg(YoutubeSelectDialogFragment.PLAYING_TAB_INDEX)
                ZYUmsAgentUtil.onEvent(
                    "\$AppClick",
                    "\$title", "youtube播放器",
                    "\$element_name", "打开播放列表",
                    "page_type", "party",
                    "page_business_id", partyId.toString(),
                    "view_source", "1"
                )
            })

        youTubePlayerView?.setOnChildClickListener(R.id.iftReport,
            View.OnClickListener {

                if ( youTubePlayerView?.isFullscreen == true) {
                    changeToPortrait()
                }
                ChatAccusationUserView(
                    fragment.requireContext(),
                    R.style.AssusationDialog
                ).apply {
                    this.setHideOthers(true)
                    // The report sends the current server video URL, or an empty string if none is
                    // known, and the player position, or 0 if no player exists.
                    setOnAccusationItemSelect { _, item, detail, _ ->
                        val videoUrl = youtubeViewModel.playingVideoLiveData.value?.video?.videoUrl ?:""
                        val playProgress = youTubePlayerView?.currentTime ?: 0L
                        accusationViewModel.requestOperatePlayingVideo(partyId,
                            videoUrl,
                            playProgress,
                            item,
                            detail)
                        dismiss()
                    }
                    show()
                }
            })
        if (provider.isRoomer()) {
            youTubePlayerView?.setOperatorMode()
        } else {
            youTubePlayerView?.setAudienceMode()
        }
    }

    /**
     * Returns false when the device has no Bluetooth adapter, since the null comparison fails.
     */
    private fun isBluetoothHeadSetConnected(): Boolean {
        return BluetoothAdapter.getDefaultAdapter()
            ?.getProfileConnectionState(BluetoothProfile.HEADSET) ==
                BluetoothProfile.STATE_CONNECTED
    }

    /**
     * True if either a wired or a Bluetooth headset is connected.
     */
    private fun isHeadSetConnected(): Boolean {
        return isWiredHeadsetConnected() || isBluetoothHeadSetConnected()
    }

    private fun isWiredHeadsetConnected(): Boolean {
        // Returns false when the fragment is detached and has no context.
        val context = fragment.context ?: return false
        val audioManager =
            context.getSystemService(
                Context.AUDIO_SERVICE
            ) as AudioManager
        return audioManager.isWiredHeadsetOn
    }

    /**
     * False when the mode LiveData has no value yet.
     */
    private fun isYouTubeMode(): Boolean {
        return roomModeViewModel.partyModeUpdateLiveData.value?.subPartyRoomMode == RoomModeBean.ROOM_MODE_YOUTUBE
    }

    /**
     * Shows the confirm dialog only while the activity is neither finishing nor destroyed;
     * invokeConfirm is passed as the dialog's trailing callback, so nothing happens if the dialog
     * is not shown.
     */
    private fun makeSureStartGameDialog(
        tips: String,
        invokeConfirm: () -> Unit
    ) {
        fragment.baseActivity?.let { activity ->
            if (!activity.isFinishing && !activity.isDestroyed) {
                fragment.showPosiNaviDialog(tips,
                    "",
                    ResUtil.getString(R.string.room_introduce_edit_activity_no_release),
                    null,
                    ResUtil.getString(R.string.确定)) {
                    invokeConfirm.invoke()
                }
            }
        }
    }

    /**
     * Re-lays out the container and seek bar first, then tells the player which screen mode it is
     * in.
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
     * Only asks the server to play; the player itself changes later, when the new state arrives
     * through playingVideoLiveData and playingObserver.
     */
    private fun playInternal(videoId: String?) {
        youtubeViewModel.playVideo(partyId, videoId)
    }

    /**
     * Keeps registration and unregistration paired: each becomes a no-op when repeated. If
     * registration throws, the flag stays false, so the next onResume tries again.
     */
    private var isRegisteredHeadsetReceiver = false
    private fun registerHeadSetReceiver() {
        if (isRegisteredHeadsetReceiver) {
            return
        }
        try {
            val filter = IntentFilter()
            filter.addAction(AudioManager.ACTION_HEADSET_PLUG)
            filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
            fragment.context?.registerReceiver(mReceiver, filter)
            isRegisteredHeadsetReceiver = true
        } catch (e: Exception) {
        }
    }

    /**
     * Only a response of type 2 produces the two add-to-playlist events; a null response or any
     * other type is ignored.
     */
    private fun reportAutoAddVideo(ret: ZYPartyBusinessPtlbuf.ResponseSwitchPlayingVideo?) {
        if(ret == null) {
            return
        }
        when (ret.type) {
            2 -> {
                ZYUmsAgentUtil.onEvent(
                    "\$AppClick",
                    "\$title", "youtube视频",
                    "\$element_name", "添加到播放列表",
                    "page_type", "party",
                    "page_business_id", partyId.toString(),
                    "view_source", "2",
                    "element_business_content", ret.source.toString(),
                    "element_business_id", ret.video.videoUrl.toString()
                )
                ZYUmsAgentUtil.onEvent(
                    "ResultBack",
                    "result_type", "youtube_video_add",
                    "page_business_type", "添加到播放列表",
                    "page_type", "party",
                    "page_business_id", partyId.toString(),
                    "view_source", "2",
                    "content_id", ret.video.videoUrl.toString(),
                    "content_name", ret.source.toString(),
                    "is_success", "success",
                    "fail_reason", ""
                )
            }
            else -> {}
        }
    }

    /**
     * The MMKV key is per user, with 0 when no user is known. isFirst is read with a default of
     * true and then overwritten with false, so only the first click ever recorded for that user
     * reports 1 and later clicks report 2.
     */
    private fun reportClickYtbBtn() {
        val key =
            "REPORT_CLICK_YTB_MMKV_KEY_1635500234${UserManager.getMineUserInfo()?.id ?: 0L}"

        val spf = MmkvSharedPreferences.getSharedPreferences(fragment.requireContext())
        val isFirst = spf.decodeBool(key, true)
        spf.encode(key, false)
        //判断上麦人次
        var counts = 0
        // Counts seats whose userId is above 0; for example seats held by users 5, 0 and 9 give a
        // count of 2. No seat data gives 0.
        val seats = MicSeatViewModel.mSeatPollingData.value
        if (seats != null && seats.seatsCount > 0 && seats.seatsList != null) {
            for (data in seats.seatsList) {
                if (data.userId > 0) {
                    counts++
                }
            }
        }

        val meetLockAndTopicViewModel = ViewModelProvider(fragment.activity as BaseActivity)[MeetLockAndTopicViewModel::class.java]
        val isAudienceMode = (meetLockAndTopicViewModel.audienceMode.value ?: false)

        val content  =  meetLockAndTopicViewModel.mMeetLockStatus.value?.topic ?:""
        ZYUmsAgentUtil.onEvent(
            "\$AppClick",
            "\$title", "语音房页",
            "\$element_name", "youtube功能按钮",
            "page_type", "party",
            "page_business_id", partyId.toString(),
            "element_business_content", content,
            "element_business_type", if(isAudienceMode) "audience" else "ordinary",
            "element_business_id", if (isFirst) "1" else "2",
            //上麦人次
            "business_num", counts
        )
    }

    /**
     * The answer arrives through playingVideoLiveData and is applied by playingObserver.
     */
    private fun requestPlayingVideo() {
        youtubeViewModel.requestCurrentPlayingVideo(partyId)
    }

    /**
     * Holds the one mode-change failure alert; while it is showing, new failure messages are
     * dropped.
     */
    var beforeChangeModeFailureDlg: SafeDialog? = null
    private fun showChangModeFailure(msg: String?) {
        if (beforeChangeModeFailureDlg != null && beforeChangeModeFailureDlg!!.isShowing) {
            return
        }
        val dlg = beforeChangeModeFailureDlg
        if (dlg != null && dlg.isShowing) {
            beforeChangeModeFailureDlg!!.dismiss()
        }
        beforeChangeModeFailureDlg = SafeDialog.showAlertDialog(
            fragment.baseActivity,
            ResUtil.getString(R.string.warm_tip),
            msg
        )
    }

    /**
     * Same guard as makeSureStartGameDialog, but with cancel and close-video labels; invokeConfirm
     * runs from the dialog's trailing callback.
     */
    private fun showExitYoutubeDialog(
        tips: String,
        invokeConfirm: () -> Unit
    ) {
        fragment.baseActivity?.let { activity ->
            if (!activity.isFinishing && !activity.isDestroyed) {
                fragment.showPosiNaviDialog(tips,
                    "",
                    ResUtil.getString(R.string.取消_视频),
                    null,
                    ResUtil.getString(R.string.关闭_视频)) {
                    invokeConfirm.invoke()
                }
            }
        }
    }

    /**
     * On a first use the intro dialog is shown, and its submit button logs the event and then
     * opens the picker; otherwise the picker opens straight away.
     */
    internal fun showYouTubeDialog() {
        if (FirstYoutubeFragment.isFirst()) {
            FirstYoutubeFragment.newInstance().apply {
                iProvider = object: FirstYoutubeFragment.IProvider {
                    override fun clickSubmit(dialog: FirstYoutubeFragment) {
                        if(dialog.isAdded) {
                            dialog.dismiss()
                        }
                        reportFirstAddVideo()
                        showYtbDlg()
                    }

                    override fun onCancel() {
                    }
                }
                show(fragment.childFragmentManager,
                    FirstYoutubeFragment::class.java.simpleName)
            }
        } else {
            showYtbDlg()
        }
    }

    /**
     * A page of -1 is the default; an already added picker is asked to show that page, otherwise
     * it is shown under the class-name tag that obtainYoutubeSelectDialogFragment searches for.
     */
    private fun showYtbDlg(page : Int = -1) {
        youtubeSelectDialogFragment = obtainYoutubeSelectDialogFragment()
        if (youtubeSelectDialogFragment?.isAdded == true) {
            youtubeSelectDialogFragment?.showDlg(page)
        } else {
            youtubeSelectDialogFragment?.show(fragment.childFragmentManager,
                YoutubeSelectDialogFragment::class.java.simpleName)
        }
    }

    /**
     * Only sends the request; the room changes mode when the answer arrives through
     * partyModeUpdateLiveData, and a failure reaches mUpdatePartyModeLiveData.
     */
    internal fun switchToNormalMode() {
        youtubeViewModel.requestUpdatePartyMode(partyId, RoomModeBean.ROOM_MODE_NORMAL)
    }

    private fun switchToYoutubeMode() {
        youtubeViewModel.requestUpdatePartyMode(partyId, RoomModeBean.ROOM_MODE_YOUTUBE)
    }

    private fun unregisterHeadSetReceiver() {
        if (!isRegisteredHeadsetReceiver) {
            return
        }
        try {
            fragment.context?.unregisterReceiver(mReceiver)
            isRegisteredHeadsetReceiver = false
        } catch (e: Exception) {
        }
    }

    /**
     * Ties the chat layout's top to the YouTube holder so the comments sit below the player area.
     */
    private fun updateCommentPosition() {
        val liveChatLayoutParams =
            containerView.findViewById<PartyCommentsLayout>(R.id.liveChatLayout).layoutParams as ConstraintLayout.LayoutParams
        liveChatLayoutParams.topToBottom = R.id.youtubeHolder
        containerView.findViewById<PartyCommentsLayout>(R.id.liveChatLayout).layoutParams =
            liveChatLayoutParams
    }

    /**
     * A fullscreen player goes back to portrait before the confirm dialog. On confirm it asks for
     * normal mode, marks lastClickForYtb as a close click, and posts its own report with source 1;
     * because of that mark, the mode observer's owner branch does not post a second report when
     * the normal-mode event arrives.
     */
    fun closeYouTubeMode() {
        if ( youTubePlayerView?.isFullscreen == true) {
            changeToPortrait()
        }
        val tips = ResUtil.getString(R.string.此操作会关闭YouTube功能_是否确认)
        showExitYoutubeDialog(tips) {
            youtubeViewModel.requestUpdatePartyMode(partyId, RoomModeBean.ROOM_MODE_NORMAL)
            ZYUmsAgentUtil.onEvent(
                "\$AppClick",
                "\$title", "youtube播放器",
                "\$element_name", "关闭",
                "page_type", "party",
                "page_business_id", partyId
            )
            LeaveShareScreenHelper.lastClickForYtb = LeaveShareScreenHelper.YTB_CLICK_CLOSE_YTB
            EventBus.getDefault().post(LeaveShareScreenHelper.ReportInfo(RoomModeBean.ROOM_MODE_YOUTUBE,
                RoomModeBean.ROOM_MODE_NORMAL,
                "1",
                youtubeStartTimeViewModel.durationTime()
            ))
            // Resets the play timer to zero, so durationTime starts over for the next session.
            youtubeStartTimeViewModel.resetToZero()
        }
    }

    /**
     * Removes and destroys the view and sets the field to null, so the next loadPlayer builds a
     * fresh player. postValue clears the shared playing id on the main thread.
     */
    fun destroyPlayer() {
        containerView.findViewById<FrameLayout>(R.id.youtubeViewContainer)?.removeAllViews()
        youTubePlayerView?.destroy()
        youTubePlayerView = null
        containerView.findViewById<AppCompatSeekBar>(R.id.seekBar)?.visibility = View.GONE
        containerView.findViewById<FrameLayout>(R.id.youtubeViewContainer)?.visibility = View.GONE
        youtubeViewModel.playingVideoIdLiveData.postValue(null)
    }

    /**
     * Only an added picker is torn down; commitNowAllowingStateLoss removes it at once, even after
     * the state has been saved. The field is cleared in every case.
     */
    fun destroyYtbDlg() {
        youtubeSelectDialogFragment?.let {
            if (it.isAdded) {
                it.quiteFragmentDlg()
                fragment.childFragmentManager.beginTransaction().apply {
                    remove(it)
                    commitNowAllowingStateLoss()
                }
            }
        }
        youtubeSelectDialogFragment = null
    }

    /**
     * Null when no player exists or nothing has been loaded.
     */
    fun getPlayingVideoId(): String? {
        return youTubePlayerView?.playingId
    }

    /**
     * The icon first logs the click. During screen sharing or a mini game the user must confirm;
     * on confirm the picker is queued in delaySwitchModeRunnable and normal mode is requested, so
     * the picker opens on the next mode event. Otherwise the picker opens at once.
     */
    init {
        containerView.findViewById<OperateIcon>(R.id.opIconYouTube).setOnClickListener {
            reportClickYtbBtn()
            val isScreenSharing =
                roomModeViewModel.partyModeUpdateLiveData.value?.isScreenSharingMore ?: false
            val isGameMode = roomModeViewModel.partyModeUpdateLiveData.value?.isGameMode ?: false
            if (isScreenSharing) {
                makeSureStartGameDialog(ResUtil.getString(R.string.你需要先关闭屏幕共享才能播放Youtube视频_是否确认)) {
                    // 切回普通模式后再打开YouTube弹窗
                    delaySwitchModeRunnable = { showYouTubeDialog() }
                    switchToNormalMode()
                }
            } else if (isGameMode) {
                makeSureStartGameDialog(ResUtil.getString(R.string.你需要先关闭小游戏才能播放Youtube视频_是否确认)) {
                    delaySwitchModeRunnable = { showYouTubeDialog() }
                    switchToNormalMode()
                }
            } else {
                showYouTubeDialog()
            }
        }
        // The observers are registered during construction, so a mode value already in the
        // LiveData may be delivered right away.
        initViewModel()
    }

    /**
     * Reacts to headset connects and disconnects while the block is resumed. Unlike
     * checkHeadSetConnectedAndAdjustVolume, it does not check whether the room is in YouTube mode.
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED == action) { // 蓝牙连接状态广播
                // Reads the adapter's current headset state rather than the intent's extras;
                // connecting and other intermediate states are ignored.
                when (BluetoothAdapter.getDefaultAdapter()
                    .getProfileConnectionState(BluetoothProfile.HEADSET)) {
                    BluetoothProfile.STATE_DISCONNECTED -> {
                        Logz.tag(TAG).d("蓝牙耳机断开")
                        adjustVolume(false)
                    }
                    BluetoothProfile.STATE_CONNECTED -> {
                        Logz.tag(TAG).d("蓝牙耳机连接")
                        adjustVolume(true)
                    }
                }
            } else if (AudioManager.ACTION_HEADSET_PLUG == action) { // 有线耳机广播
                // ACTION_HEADSET_PLUG sends state 0 for unplugged and 1 for plugged; a missing
                // extra or any other value changes nothing.
                if (intent.hasExtra("state")) {
                    val state = intent.getIntExtra("state", 0)
                    when (state) {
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

    /**
     * Registers the report toast, the two mode observers, the switch and mode-failure observers,
     * and the playing-video observer.
     */
    fun initViewModel() {
        accusationViewModel.reportLiveData.observe(fragment) {
            if (it.isSuccessful) {
                ToastUitls.showShortToast(R.string.举报成功)
            } else {
                ToastUitls.showShortToast(it.msg)
            }
        }
        // Seeded from the current value, so a room that is already in YouTube mode does not count
        // as entering it when the first event arrives.
        subPartyRoomMode =
            roomModeViewModel.partyModeUpdateLiveData.value?.subPartyRoomMode
                ?: RoomModeBean.ROOM_MODE_NORMAL
        // Tracks transitions. From another mode into YouTube, the timer restarts and an exposure
        // event is logged. From YouTube into another mode, a non-owner always posts a report with
        // source other, while the owner posts one only if lastClickForYtb is still YTB_NONE,
        // meaning neither the close button nor room exit already reported it.
        roomModeViewModel.partyModeUpdateLiveData.observe(fragment.getViewLifecycleOwner(),
            { event ->

                //播放计时
                if (subPartyRoomMode != RoomModeBean.ROOM_MODE_YOUTUBE && event.subPartyRoomMode == RoomModeBean.ROOM_MODE_YOUTUBE) {
                    youtubeStartTimeViewModel.resetToCur()
                }
                if (subPartyRoomMode != RoomModeBean.ROOM_MODE_YOUTUBE && event.subPartyRoomMode == RoomModeBean.ROOM_MODE_YOUTUBE) {
                    reportPlayYtbVideo()
                }
                if (subPartyRoomMode == RoomModeBean.ROOM_MODE_YOUTUBE && event.subPartyRoomMode != RoomModeBean.ROOM_MODE_YOUTUBE) {
                    //非房主，或房主未手动退出时上报
                    if (partyInfoViewModel.isOwnerLiveData.value != true) {
                        EventBus.getDefault().post(LeaveShareScreenHelper.ReportInfo(RoomModeBean.ROOM_MODE_YOUTUBE,
                            event.subPartyRoomMode,
                            "other",
                            youtubeStartTimeViewModel.durationTime()))
                    } else if (LeaveShareScreenHelper.lastClickForYtb == LeaveShareScreenHelper.YTB_NONE) {
                        EventBus.getDefault().post(LeaveShareScreenHelper.ReportInfo(RoomModeBean.ROOM_MODE_YOUTUBE,
                            event.subPartyRoomMode,
                            "other",
                            youtubeStartTimeViewModel.durationTime()))
                    }
                    // Clears the click source and restarts the timer, so the next session's report
                    // starts clean.
                    LeaveShareScreenHelper.lastClickForYtb = LeaveShareScreenHelper.YTB_NONE
                    youtubeStartTimeViewModel.resetToCur()
                }

                if(event.subPartyRoomMode != RoomModeBean.ROOM_MODE_YOUTUBE) {
                    destroyYtbDlg()
                }
                // Stored before the pending action runs. The queued action then runs once, on
                // whatever mode this event carries; for example, the screen-share confirm queues
                // showYouTubeDialog, and the normal-mode event that follows opens the picker.
                subPartyRoomMode = event.subPartyRoomMode
                delaySwitchModeRunnable?.invoke()
                delaySwitchModeRunnable = null
            })
        // Keeps the view in step with the mode. Icon visibility follows enableYoutubeModeLiveData
        // on every event. In YouTube mode the player is built if needed, the chat moves under it,
        // a queued play runs and the current video is fetched; in any other mode the player is
        // hidden and destroyed.
        roomModeViewModel.partyModeUpdateLiveData.observe(fragment.getViewLifecycleOwner(),
            { event ->
                val isFullscreen = this.isSavedYouTubeModeFullScreen
                this.isSavedYouTubeModeFullScreen = false
                if (roomModeViewModel.enableYoutubeModeLiveData.value == true) {
                    containerView.findViewById<OperateIcon>(R.id.opIconYouTube).visibility = View.VISIBLE
                } else {
                    containerView.findViewById<OperateIcon>(R.id.opIconYouTube).visibility = View.GONE
                }

                if (event.subPartyRoomMode == RoomModeBean.ROOM_MODE_YOUTUBE) {
                    containerView.findViewById<View>(R.id.youtubeHolder).visibility = View.VISIBLE
                    loadPlayer()
                    youTubePlayerView?.setVisibility(View.VISIBLE)
                    updateCommentPosition()
                    // Runs after loadPlayer, so a play queued by play() finds a player ready to
                    // take the server's answer.
                    if (delayPlayRunnable != null) {
                        delayPlayRunnable?.run()
                    }
                    requestPlayingVideo()

                    // A landscape activity gets the fullscreen layout; a state restored as
                    // fullscreen that is now portrait gets the small layout back.
                    if (fragment.baseActivity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        onFullScreenModeChanged(true)
                    } else if (isFullscreen) {
                        onFullScreenModeChanged(false)
                    }
                } else {
                    // Leaving YouTube mode from a restored fullscreen state sends a landscape
                    // activity back to portrait.
                    if (isFullscreen) {
                        if (fragment.baseActivity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            fragment.baseActivity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        }
                    }
                    DataPollingManager.onUpdateOpTimestamp(22426, 0L)
                    youTubePlayerView?.setVisibility(View.GONE)
                    containerView.findViewById<View>(R.id.youtubeHolder).visibility = View.GONE
                    destroyPlayer()
                }
            })
        youtubeViewModel.switchPlayingLiveData.observe(fragment.viewLifecycleOwner, Observer {
            reportAutoAddVideo(it)
        })
        // A failure alert appears only when the request failed, it came from YouTube mode, and the
        // response has a non-blank prompt message.
        youtubeViewModel.mUpdatePartyModeLiveData.observe(fragment.getViewLifecycleOwner(),
            Observer { ret ->
                if (!ret.successful && ret.originMode == RoomModeBean.ROOM_MODE_YOUTUBE && ret.origin.hasPrompt()) {
                    ret.origin.prompt.msg?.let {
                        if (it.isNotBlank()) {
                            showChangModeFailure(it)
                        }
                    }
                }
            })
        // Applies the server state to the player. A different, non-null video id is loaded at the
        // server's progress; if the server says it is paused, it is loaded and then paused. For
        // the same id, drift above 500 in currentTime's units triggers a seek: server 12000
        // against local 11300 differs by 700 and seeks, against 11800 it does not. Play or pause
        // then follows the server flag.
        playingObserver = Observer { t ->
            val video = t?.video ?: return@Observer
            if (video.videoId != null && youTubePlayerView?.playingId != video.videoId) {
                //切播放source
                if (video.isPlaying) {
                    youTubePlayerView?.loadAndPlayVideo(video.videoId,
                        video.videoTitle,
                        video.maxImgUrl,
                        video.playProgress,
                        video.duration)
                } else {
                    youTubePlayerView?.loadAndPlayVideo(video.videoId,
                        video.videoTitle,
                        video.maxImgUrl,
                        video.playProgress,
                        video.duration)
                    youTubePlayerView?.pause(!provider.isRoomer())
                }
            } else {
                if (video.videoId == youTubePlayerView?.playingId) {
                    if (abs(video.playProgress - (youTubePlayerView?.currentTime ?: 0L)) > 500) {
                        youTubePlayerView?.seekTo(
                            video.playProgress,
                            !provider.isRoomer()
                        )
                    }
                    if (video.isPlaying && youTubePlayerView?.isPlaying() != true) {
                        youTubePlayerView?.play()
                    } else if (!video.isPlaying &&
                        youTubePlayerView?.playerState != PlayerCode.STATE_PAUSED
                    ) {
                        youTubePlayerView?.pause(!provider.isRoomer())
                    }
                }
            }
        }

        // The owner keeps following server state even while the view lifecycle is stopped;
        // onDestroy removes this observer. Other users stop observing with the view lifecycle.
        if (provider.isRoomer()) {
            youtubeViewModel.playingVideoLiveData.observeForever(playingObserver!!)
        } else {
            youtubeViewModel.playingVideoLiveData.observe(fragment.viewLifecycleOwner,
                playingObserver!!)
        }
    }

    /**
     * Synchronized and returns early when a player exists, so repeated YouTube-mode events reuse
     * one player. The first layout uses 176dp plus StatusBarUtil's height as its top margin.
     */
    @Synchronized
    fun loadPlayer() {
        if (null != youTubePlayerView) return
        initView()
        val layoutParams =
            containerView.findViewById<FrameLayout>(R.id.youtubeViewContainer)?.layoutParams as? ConstraintLayout.LayoutParams
        if (null != layoutParams) {
            layoutParams.topMargin = getDp(176) + StatusBarUtil.getStatusBarHeight(fragment.baseActivity)
            containerView.findViewById<FrameLayout>(R.id.youtubeViewContainer).layoutParams = layoutParams
        }
        youTubePlayerView?.initPlayer()
        // The button flips between landscape and portrait by the requested orientation and logs
        // which way it went; any other requested orientation, such as unspecified, is left
        // unchanged.
        youTubePlayerView?.setFullscreenIconClickListener(View.OnClickListener {
            fragment.activity?.let {
                if (it.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    ZYUmsAgentUtil.onEvent(
                        "\$AppClick",
                        "\$title", "youtube播放器",
                        "\$element_name", "全屏播放按钮",
                        "page_type", "party",
                        "page_business_id", partyId.toString(),
                        "element_business_type", "small_screen"
                    )
                } else if (it.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    ZYUmsAgentUtil.onEvent(
                        "\$AppClick",
                        "\$title", "youtube播放器",
                        "\$element_name", "全屏播放按钮",
                        "page_type", "party",
                        "page_business_id", partyId.toString(),
                        "element_business_type", "full_screen"
                    )
                }
            }
        })
        // Publishes the id the player is actually playing, which onPlayListItemDeleted compares
        // against.
        youTubePlayerView?.onPlayingIdChangedListener = { id ->
            youtubeViewModel.playingVideoIdLiveData.postValue(id)
        }
        youTubePlayerView?.playerCallback = object : YouTubeCallback {
            override fun onStateChange(state: Int?) {
                // When a video ends in YouTube mode, the owner asks the server via play(null) and
                // other users replay locally.
                if (state == PlayerCode.STATE_ENDED
                ) {
                    if (roomModeViewModel.partyModeUpdateLiveData.value?.subPartyRoomMode == RoomModeBean.ROOM_MODE_YOUTUBE) {
                        if (provider.isRoomer()) {
                            play(null)
                        } else {
                            youTubePlayerView?.play()
                        }
                    }
                } else if (state == PlayerCode.STATE_PAUSED && youTubePlayerView?.isInBackGroundMode == false) {
                    val isPlaying = youtubeViewModel.playingVideoLiveData.value?.video?.isPlaying ?: false
                    if (isPlaying && isOnResume()) {
                        if (youTubePlayerView?.isPositivePause == false) {
                            youTubePlayerView?.play()
                        }
                    }
                }
            }
        }
        // User operations on the player reach the server only for the owner; audience operations
        // are not sent.
        youTubePlayerView?.positiveOperateVideoListener = { videoId, operationType, time ->
            if (provider.isRoomer()) {
                youtubeViewModel.requestOperatePlayingVideo(partyId, videoId, operationType, time)
            }
        }
    }

    /**
     * Reuses the picker the fragment manager already holds, for example after recreation, and
     * gives it this block's provider again; otherwise it builds a new one for this party.
     */
    fun obtainYoutubeSelectDialogFragment(): YoutubeSelectDialogFragment {
        (fragment.childFragmentManager.findFragmentByTag(YoutubeSelectDialogFragment::class.java.simpleName) as? YoutubeSelectDialogFragment)?.let {
            it.provider = youtubeDlgProvider
            return it
        }
        return YoutubeSelectDialogFragment.newInstance(partyId).apply {
            provider = youtubeDlgProvider
        }
    }

    /**
     * Landscape means fullscreen layout; any other orientation means the small layout.
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        onFullScreenModeChanged(newConfig.orientation ==
                Configuration.ORIENTATION_LANDSCAPE)
    }

    /**
     * The check avoids the exception EventBus throws when the same subscriber is registered twice.
     */
    override fun onCreate() {
        super.onCreate()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unsubscribes from events, destroys the player, removes the playing observer needed for the
     * owner's observeForever, and closes a showing failure alert.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        destroyPlayer()
        if (playingObserver != null) {
            youtubeViewModel.playingVideoLiveData.removeObserver(playingObserver!!)
        }
        if (beforeChangeModeFailureDlg?.isShowing == true) {
            beforeChangeModeFailureDlg?.dismiss()
        }
    }

    fun onKeyBoardHide(keyboardHeight: Int) {
        youtubeSelectDialogFragment?.adjustContentWhenKeyboardHide()
    }

    fun onKeyBoardShow(keyboardHeight: Int) {
        youtubeSelectDialogFragment?.adjustContentWhenKeyboardShow(keyboardHeight)
    }

    /**
     * Drops the headset receiver and sets the normal volume pair, so the headset pair is not left
     * in place while paused.
     */
    override fun onPause() {
        Logz.tag(TAG).d("onPause isPlaying :" + youTubePlayerView?.isPlaying())
        super.onPause()
        unregisterHeadSetReceiver()
        adjustVolume(false)
    }

    /**
     * Deleting the video the player reports as playing asks the server to play with no video id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayListItemDeleted(event: PlayingYouTubeDelete) {
        if (event.vid == youtubeViewModel.playingVideoIdLiveData.value) {
            youtubeViewModel.playVideo(partyId, null)
        }
    }


    /**
     * Polling events for other parties are ignored; a matching one refetches the playing video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerStateUpdate(event: DataPollingManager.UpdateYouTubeEvent) {
        if (event.partyId != partyId) {
            return
        }
        requestPlayingVideo()
    }

    /**
     * Reads the mode fresh from the activity's ViewModel. In YouTube mode it marks the exit as a
     * close-room click, so the mode observer does not report again, then posts a report with
     * source 2 and restarts the timer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreExitEvent(event: PreExitEvent) {
        val subPartyRoomMode=
            ViewModelProvider(fragment.baseActivity).get(RoomModeViewModel::class.java)
                .partyModeUpdateLiveData.value?.subPartyRoomMode?:RoomModeBean.ROOM_MODE_NORMAL

        if(subPartyRoomMode == RoomModeBean.ROOM_MODE_YOUTUBE) {
            LeaveShareScreenHelper.lastClickForYtb = LeaveShareScreenHelper.YTB_CLICK_CLOSE_ROOM
            EventBus.getDefault().post(LeaveShareScreenHelper.ReportInfo(RoomModeBean.ROOM_MODE_YOUTUBE,
                RoomModeBean.ROOM_MODE_NORMAL,
                "2",
                youtubeStartTimeViewModel.durationTime()))
            youtubeStartTimeViewModel.resetToCur()
        }
    }

    /**
     * A missing bundle or key gives false.
     */
    fun onRestoreSaveInstance(savedInstanceState: Bundle?) {
        this.isSavedYouTubeModeFullScreen  = savedInstanceState?.getBoolean("isSavedYouTubeModeFullScreen", false) ?: false
    }

    /**
     * After onStop the player is in background mode, and resuming only takes it out of that mode;
     * otherwise the player restarts if the server says the video is playing and the player is not.
     * Volume and the headset receiver are then set up, and onPause undoes them.
     */
    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        Logz.tag(TAG).d("onResume isPlaying :" + youTubePlayerView?.isPlaying())
        if(youTubePlayerView?.isInBackGroundMode == true) {
            youTubePlayerView?.setToBackGroundMode(false)
        } else {
            val isPlaying =
                youtubeViewModel.playingVideoLiveData.value?.video?.isPlaying ?: false
            if (isPlaying) {
                if(youTubePlayerView?.isPlaying() == false) {
                    youTubePlayerView?.play()
                }
            }
        }

        checkHeadSetConnectedAndAdjustVolume()
        registerHeadSetReceiver()
    }

    /**
     * Saves fullscreen only when the room is in YouTube mode and the player is fullscreen;
     * otherwise false is saved.
     */
    fun onSaveInstanceState(bundle: Bundle) {
        val saveFullscreen = roomModeViewModel.partyModeUpdateLiveData.value?.isYouTubeMode == true &&
                youTubePlayerView?.isFullscreen == true
        bundle.putBoolean("isSavedYouTubeModeFullScreen", saveFullscreen)
    }

    override fun onStart() {
        super.onStart()
        // Fetches the current video each time the block starts, so the player catches up with
        // changes made while it was stopped.
        youtubeViewModel.requestCurrentPlayingVideo(partyId)
    }

    override fun onStop() {
        Logz.tag(TAG).d("onStop isPlaying :" + youTubePlayerView?.isPlaying())
        // Marks background mode before the base stop runs; onResume and the pause callback read
        // this flag.
        youTubePlayerView?.setToBackGroundMode(true)
        super.onStop()
    }

    /**
     * Only the owner can start a video. In YouTube mode the request goes out at once; otherwise a
     * runnable is queued and YouTube mode is requested. The runnable checks the mode again, so no
     * play is sent if the switch failed, and a later call replaces an earlier queued one.
     */
    fun play(videoId: String?) {
        if (!provider.isRoomer()) {
            return
        }
        if (roomModeViewModel.partyModeUpdateLiveData.value?.subPartyRoomMode == RoomModeBean.ROOM_MODE_YOUTUBE) {
            playInternal(videoId)
        } else {
            delayPlayRunnable = Runnable {
                if (roomModeViewModel.partyModeUpdateLiveData.value?.subPartyRoomMode == RoomModeBean.ROOM_MODE_YOUTUBE) {
                    playInternal(videoId)
                }
                delayPlayRunnable = null
            }
            switchToYoutubeMode()
        }
    }

    /**
     * A one-shot action run by the first mode observer on the next mode event and then cleared.
     */
    var delaySwitchModeRunnable: (() -> kotlin.Unit)? = null

    fun reportFirstAddVideo() {
        ZYUmsAgentUtil.onEvent(
            "\$AppClick",
            "\$title", "youtube功能介绍弹窗",
            "\$element_name", "添加视频",
            "page_type", "party",
            "page_business_id", partyId.toString()
        )
    }

    /**
     * The exposure event reports 2 for the room owner and 1 for anyone else, and audience or
     * ordinary from the meeting's audience mode.
     */
    fun reportPlayYtbVideo() {
        val meetLockAndTopicViewModel = ViewModelProvider(fragment.activity as BaseActivity)[MeetLockAndTopicViewModel::class.java]
        val isAudienceMode = (meetLockAndTopicViewModel.audienceMode.value ?: false)
        val topic = meetLockAndTopicViewModel.mMeetLockStatus.value?.topic ?:""

        val isRoomer = ViewModelProvider(fragment.activity as BaseActivity)[PartyInfoViewModel::class.java].isOwnerLiveData.value?:false
        ZYUmsAgentUtil.onEvent(
            "ElementExposure",
            "\$title", "语音房页",
            "\$element_name", "播放youtube视频",
            "page_type", "party",
            "page_business_id", partyId.toString(),
            "element_business_content", topic,
            "view_source", if(isAudienceMode) "audience" else "ordinary",
            "business_num", if(isRoomer) 2 else 1
        )
    }

}
