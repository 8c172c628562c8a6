/*
 * Drives screen sharing in a party room: the room owner goes through the system screen-capture
 * consent to start or stop a share, and other members see the sharer's remote video in a small or
 * large preview. Room-mode updates from the provider's LiveData drive most of it. Entering the
 * sharing mode inflates the previews once. The owner path then caches channel info and launches
 * the capture intent, and the share starts from onActivityResult after a delay. The audience path
 * attaches a TextureView for the sharer's uid. The owner's button flips a local mode before the
 * server confirms, a failed request flips it back, and RTC callbacks, EventBus events and
 * configuration changes adjust previews, orientation, network warnings and the duration reports.
 */
package com.dorvinia.squeak.live.meet.screenshare

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.view.TextureView
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import cn.com.projectx.archDemo.base.BaseBlock
import com.cpiz.android.bubbleview.BubbleTextView
import com.example.myapplication.OperateIcon
import com.dorvinia.cylavik.liveinteractive.LiveInteractiveEngine
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.color
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.isVisible
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog
import com.dorvinia.squeak.common.base.event.ChangeShareScreenVideoSizeEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.lifecycle.ProcessLifecycle
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.PartyCallChannelInfo
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.match.view.dialog.TipsScreenShareDialog
import com.dorvinia.squeak.live.meet.block.game.MeetGameLeaveShareReportHelper
import com.dorvinia.squeak.live.meet.event.PreExitEvent
import com.dorvinia.squeak.live.meet.fragment.MeetRoomFragment
import com.dorvinia.squeak.live.meet.youtube.viewmodel.YoutubeStartTimeViewModel
import com.dorvinia.squeak.live.party.views.PartyComments.PartyCommentsLayout
import com.dorvinia.squeak.live.viewmodel.PartyInfoViewModel
import com.dorvinia.squeak.rtc.RTCAGEventHandler
import com.dorvinia.squeak.rtc.RTCLiveConnectManager
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment-owned block that also receives RTC engine events and app foreground/background
 * callbacks. It is built around an already inflated container and initialises itself from its init
 * block, so its listeners and observers are active once the constructor returns.
 */
class ScreenShareBlock(
    internal val fragment: BaseFragment,
    override val containerView: View?,
    val provider: IProvider
) : BaseBlock(fragment, false), LayoutContainer, RTCAGEventHandler, ProcessLifecycle.LifecycleCallback {
    /**
     * Callbacks into the hosting room screen: seat, mic and party-sharing actions, the room-mode
     * LiveData this block observes, and owner, mic and seat state that is read when choosing paths
     * or filling the large preview.
     */
    interface IProvider {
        fun performJoin()
        fun performUnJoin()
        fun operateMic()
        fun shangMic()
        fun getRoomModeBeanLiveData(): MutableLiveData<RoomModeBean>?
        fun isOwner(): Boolean
        fun shareParty()
        fun getPartyId(): Long
        fun getContent(): String
        fun isOpenMic(): Boolean
        fun getWaitingSeatStatus(): Int
    }

    /**
     * Fragment-scoped ViewModel holding the cached room-mode bean and party id, the loading,
     * update and grant LiveData, the share process id, and the calls that start and stop the
     * share.
     */
    private val mViewModel: ScreenShareViewModel by lazy {
        ViewModelProviders.of(fragment).get(ScreenShareViewModel::class.java)
    }
    /**
     * Activity-scoped, so any other component that asks the same activity for this ViewModel gets
     * this instance. Its start time is reset when a share begins, and its duration goes into the
     * leave reports.
     */
    internal val sspTimeViewModel: ScreenSharePlayTimeViewModel by lazy {
        ViewModelProvider(fragment.baseActivity).get(ScreenSharePlayTimeViewModel::class.java)
    }
    /**
     * Activity-scoped; only isOwnerLiveData is read here, to decide who reports a switch away from
     * sharing.
     */
    val partyInfoViewModel: PartyInfoViewModel by lazy {
        ViewModelProvider(fragment.baseActivity).get(PartyInfoViewModel::class.java)
    }
    /**
     * Set by handleOwnerRoomMode and read in onActivityResult for the app id, token, uid and
     * channel passed to startShareScreen. If it is still null when consent returns, no share
     * starts.
     */
    private var partyCallChannelInfo: PartyCallChannelInfo? = null//主持人时，缓存一份信息
    /**
     * Uid of the sharer's stream, taken from the room-mode push or from onUserJoined. 0 means no
     * share is known, and recoverScreenShare runs only when this is positive.
     */
    var mScreenShareUid: Long = 0L

    /**
     * startPreview creates a new one on each call, and the view is then moved between the small
     * and large previews. switchScreenSize dereferences it with !!, so it must be non-null while a
     * preview is switched.
     */
    private var mTextureView: View? = null//屏幕预览

    /**
     * Guards initPreview so the ViewStubs are inflated at most once; recoverScreenShare also
     * requires it before tearing anything down.
     */
    private var mInitView = false//初始化后才会置为 true

    private var mBadNetworkCount = 0//网络差次数
    /**
     * Cached consent-tip dialog. It is cleared on confirm and on dismiss, so the next toggle
     * builds a fresh one.
     */
    private var mTipsShareScreenDialog: TipsScreenShareDialog? = null

    /**
     * Reads the block's local mode, which can be set before the server confirms the change.
     */
    val isScreenSharing: Boolean
        get() = (mode == RoomModeBean.ROOM_MODE_SCREEN_SHAERING)

    /**
     * Enabled only while the large audience preview is shown (see switchScreenSize). A back press
     * then requests portrait instead of reaching other handlers. It is registered in initObserver
     * and removed in onDestroy.
     */
    private val mBackPressedCallback: OnBackPressedCallback by lazy {
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                Logz.d("handleOnBackPressed")
                switchScreenOrientation(false)
            }
        }
    }
    /**
     * Pending delayed start launched from onActivityResult. It is cancelled before a relaunch and
     * on refusal, teardown and destroy, so a stale start cannot fire after the share has ended.
     */
    private var mStartScreenShareJob: Job? = null


    /**
     * Set true at the end of initBlock; the init block checks it before calling initBlock.
     */
    private var hasInit = false

    init {
        if (!hasInit) {
            initBlock()
        }
    }

    // assigned after initBlock() has run, so this overrides any mode set during initialisation
    private var mode = RoomModeBean.ROOM_MODE_NORMAL

    /**
     * Order matters here. The icon is drawn first, then the observers run (they can apply the
     * current room mode and redraw the icon), and the button listener is wired last.
     */
    override fun initBlock() {
        super.initBlock()
        Logz.d("initBlock")
        updateScreenSharingIcon(provider.isOwner())
        initObserver()
        initListener()
        hasInit = true
    }

    /**
     * Registers this block with EventBus, the RTC engine event handler, the back dispatcher and
     * ProcessLifecycle, and observes the ViewModel and room-mode LiveData with the fragment as
     * lifecycle owner.
     */
    private fun initObserver() {
        EventBus.getDefault().register(this)
        RTCLiveConnectManager.enginEventHandler.addEventHandler(this)
        mViewModel.showLoadingLiveData.observe(fragment) {
            if (it) {
                fragment.showProgressDialog(false)
            } else {
                fragment.dismissProgressDialog()
            }
        }
        // Seeds mode and the icon from a value that is already present. The observer below also
        // receives that value once the fragment is started.
        provider.getRoomModeBeanLiveData()?.value?.apply {
            this@ScreenShareBlock.mode = subPartyRoomMode
            updateScreenSharingIcon(provider.isOwner())
        }
        // Each room-mode update first settles the duration timer and the reports, then updates
        // mode and the icon. Only a bean that differs from the cached one goes on to reconfigure
        // the previews.
        provider.getRoomModeBeanLiveData()?.observe(fragment) {
            Logz.d("修改模式 %s", it)
            // Entering sharing from another mode restarts the timer, so the reported duration
            // counts from this moment.
            if (mode != RoomModeBean.ROOM_MODE_SCREEN_SHAERING
                && it.subPartyRoomMode == RoomModeBean.ROOM_MODE_SCREEN_SHAERING
            ) {
                sspTimeViewModel.resetToCur()
            }
            // Leaving sharing: a non-owner always posts an "other" report. The owner posts one
            // only when no click marker is set, because closing through the button ("5") or
            // exiting the room ("2") already posted a report. The marker and the timer are then
            // reset for the next share.
            if (mode == RoomModeBean.ROOM_MODE_SCREEN_SHAERING
                && it.subPartyRoomMode != RoomModeBean.ROOM_MODE_SCREEN_SHAERING
            ) {
                if (partyInfoViewModel.isOwnerLiveData.value != true) {
                    EventBus.getDefault().post(
                        LeaveShareScreenHelper.ReportInfo(
                            RoomModeBean.ROOM_MODE_SCREEN_SHAERING,
                            it.subPartyRoomMode, "other", sspTimeViewModel.durationTime()
                        )
                    )
                } else if (LeaveShareScreenHelper.lastClickForPMGX == LeaveShareScreenHelper.PMGX_NONE) {
                    EventBus.getDefault().post(
                        LeaveShareScreenHelper.ReportInfo(
                            RoomModeBean.ROOM_MODE_SCREEN_SHAERING,
                            it.subPartyRoomMode, "other", sspTimeViewModel.durationTime()
                        )
                    )
                }
                LeaveShareScreenHelper.lastClickForPMGX = LeaveShareScreenHelper.PMGX_NONE
                sspTimeViewModel.resetToCur()
            }

            this@ScreenShareBlock.mode = it.subPartyRoomMode
            updateScreenSharingIcon(provider.isOwner())
            // Duplicate pushes stop here after the icon refresh, so the previews and the capture
            // consent are not set up twice for an equal bean.
            if (it == mViewModel.mRoomModeBean) {
                Logz.d("数据相同", it.gameId, it.subPartyRoomMode)
                return@observe
            }
            mViewModel.mRoomModeBean = it//缓存
            mViewModel.mPartyId = provider.getPartyId()
            // Sharing with channel info: the previews are inflated once and the chat is moved
            // below them. Then the owner gets the capture consent, and everyone else gets the
            // sharer's video if the uid matches.
            if (it.isScreenSharingMore && it.partyCallChannelInfo != null) {
                mScreenShareUid = it.partyCallChannelInfo?.uniqueId ?: 0L
                initPreview()
                updateCommentPosition()
                Logz.d("收到模式切换：" + it.partyCallChannelInfo)
                if (provider.isOwner()) {
                    handleOwnerRoomMode(it.partyCallChannelInfo!!)
                } else {
                    handleAudienceRoomMode(it.partyCallChannelInfo!!)
                }
                // The exposure event is logged only when the sub mode equals the sharing constant
                // itself.
                if (mode == RoomModeBean.ROOM_MODE_SCREEN_SHAERING) {
                    ZYUmsAgentUtil.onEvent(
                        "ElementExposure",
                        "\$title",
                        "语音房页",
                        "\$element_name",
                        "屏幕共享",
                        "page_type",
                        "party",
                        "page_business_type",
                        "1vN",
                        "page_business_id",
                        provider.getPartyId(),
                        "view_source",
                        if (ModuleServiceUtil.LiveService.module.isAudienceMode()) "audience" else "ordinary",
                        "element_business_content",
                        provider.getContent()
                    )
                }
            } else {
                Logz.d("非共享屏幕房间")
                // Teardown works through the activity, so it is skipped when the fragment has
                // none.
                if (fragment.activity == null) {
                    return@observe
                }
                Logz.d("非共享屏幕房间，停止录屏 $mScreenShareUid")
                // Tears down only when a share uid is known and the previews were inflated;
                // otherwise there is nothing to hide or stop.
                if (mScreenShareUid > 0 && mInitView) {
                    recoverScreenShare()
                }
            }
        }

        // Result of requestUpdatePartyMode. On success nothing changes yet, because the server
        // push drives the switch. On failure the early toggle is undone by flipping mode between
        // the literal values 2 and 0, with any other value becoming 2, and the icon is redrawn.
        mViewModel.mUpdatePartyModeLiveData.observe(fragment) {
            if (it) {
                Logz.d("通知服务端成功，等待服务端推送修改模式就可以开始录屏啦啦啦啦啦啦~")
            } else {
                Logz.d("通知服务端失败，取消录屏哈~")
                mode = if (mode == 2) {
                    0
                } else {
                    2
                }
                updateScreenSharingIcon(provider.isOwner())
            }
        }
        mViewModel.mBindDiedLiveData.observe(fragment) {
            Logz.d("binder 中断了，切换到普通模式")
        }
        // When the ViewModel reports that capture was not granted, the server is asked to put the
        // party back into normal mode.
        mViewModel.mGrandLiveData.observe(fragment) {
            if (it) {
                Logz.d("成功授权")
            } else {
                Logz.d("取消授权,切到普通模式")
                mViewModel.requestUpdatePartyMode(
                    provider.getPartyId(),
                    RoomModeBean.ROOM_MODE_NORMAL
                )
            }
        }
        // Tied to the activity's lifecycle; the callback stays disabled until the large preview is
        // shown.
        fragment.requireActivity().onBackPressedDispatcher.addCallback(
            fragment.activity!!,
            mBackPressedCallback
        )
        ProcessLifecycle.addCallback(this)
    }


    /**
     * Both process lifecycle callbacks only log, and only for the owner.
     */
    @SuppressLint("WrongConstant")
    override fun onAppForeground() {
        if (provider.isOwner()) {
            Logz.d("onAppForeground changeSize")
        }
    }

    @SuppressLint("WrongConstant")
    override fun onAppBackground() {
        if (provider.isOwner()) {
            Logz.d("onAppBackground changeSize")
        }
    }

    /**
     * The share button applies, in order, a 500 ms double-tap guard, the Android 10 minimum, and a
     * confirmation when a game or YouTube mode has to be closed first. Otherwise it goes straight
     * to invokeClickScreenShare.
     */
    private fun initListener() {
        containerView!!.findViewById<OperateIcon>(R.id.opIconScreenShare).setOnClickListener {
            if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                return@setOnClickListener
            }

            if (!isSupportScreenShare()) {
                val dialog =
                    CommonDialog.alertDialog(
                        fragment.context,
                        "",
                        ResUtil.getString(R.string.屏幕共享失败提示)
                    )
                // Restyles the alert's message view; if that view is not found, the dialog is
                // shown with its default styling.
                dialog.findViewById<TextView>(R.id.dialog_message)?.apply {
                    textSize = 16f
                    setTextColor(fragment.baseActivity.color(R.color.color_000000_90))
                    setPadding(0, 0, 0, getDp(6))
                }
                SafeDialog(fragment.baseActivity, dialog).show()
                return@setOnClickListener
            }

            // A missing room-mode value counts as neither game nor YouTube, so the toggle proceeds
            // without a prompt.
            val isGameMode = provider.getRoomModeBeanLiveData()?.value?.isGameMode ?: false
            val isYouTubeMode = provider.getRoomModeBeanLiveData()?.value?.isYouTubeMode ?: false

            if (!isGameMode && !isYouTubeMode) {
                invokeClickScreenShare()
            } else {
                if (isGameMode) {
                    ZYUmsAgentUtil.onEvent(
                        "ViewScreen",
                        "\$title",
                        "是否开始屏幕共享弹窗(正在游戏中)",
                        "page_type",
                        "party",
                        "page_business_type",
                        "1vN",
                        "page_business_id",
                        provider.getPartyId()
                    )
                    makeSureStartGameDialog(
                        ResUtil.getString(R.string.开始屏幕共享_需退出游戏_是否开始屏幕共享),
                        ResUtil.getString(R.string.确定),
                        ResUtil.getString(R.string.room_introduce_edit_activity_no_release)
                    ) {
                        ZYUmsAgentUtil.onEvent(
                            "\$AppClick",
                            "\$title",
                            "是否开始屏幕共享弹窗(正在游戏中)",
                            "\$element_name",
                            "确认",
                            "page_type",
                            "party",
                            "page_business_type",
                            "1vN",
                            "page_business_id",
                            provider.getPartyId()
                        )
                        invokeClickScreenShare()
                    }
                } else if (isYouTubeMode) {
                    makeSureStartGameDialog(
                        ResUtil.getString(R.string.此操作会关闭YouTube功能_是否确认),
                        ResUtil.getString(R.string.关闭_视频),
                        ResUtil.getString(R.string.取消_视频)
                    ) {
                        // Before switching away from YouTube, the YouTube play duration is
                        // reported with the sharing mode as the target and reason "3", the YouTube
                        // leave marker is set, and that timer is zeroed.
                        val playTimeViewModel = ViewModelProvider(fragment.baseActivity).get(YoutubeStartTimeViewModel::class.java)
                        LeaveShareScreenHelper.lastClickForYtb = LeaveShareScreenHelper.YTB_CLICK_PMGX
                        EventBus.getDefault().post(
                            LeaveShareScreenHelper.ReportInfo(
                                RoomModeBean.ROOM_MODE_YOUTUBE,
                                RoomModeBean.ROOM_MODE_SCREEN_SHAERING, "3", playTimeViewModel.durationTime()
                            )
                        )
                        playTimeViewModel.resetToZero()
                        invokeClickScreenShare()
                    }
                }
            }
        }
    }

    /**
     * Shows a two-button dialog and runs invokeConfirm only from its confirm button. It does
     * nothing when the activity is null, finishing or destroyed.
     */
    private fun makeSureStartGameDialog(
        tips: String,
        confirmStr: String,
        cancelStr: String,
        invokeConfirm: () -> Unit
    ) {
        if (fragment.baseActivity == null
            || fragment.baseActivity.isFinishing
            || fragment.baseActivity.isDestroyed
        ) {
            return
        }
        fragment.showPosiNaviDialog(tips, "", cancelStr, null, confirmStr) {
            invokeConfirm.invoke()
        }
    }

    /**
     * Sharing is offered only from Android 10 (API 29) upward; below that, the button shows a
     * failure dialog.
     */
    private fun isSupportScreenShare(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    /**
     * The button state comes from the room bean's screenShare flag, which is written back to MMKV.
     * With no bean, the persisted value is used (default -1). A value of 0, or a non-owner, hides
     * the button; 1 shows it; any other value leaves visibility unchanged. The glyph and
     * background then follow mode, and the mic and game bubbles are invalidated.
     */
    private fun updateScreenSharingIcon(isRoomOwner: Boolean) {
        var isScreenShare =
            MmkvSharedPreferences.getSharedPreferences("liveMMKV", Context.MODE_PRIVATE)
                .getInt("KEY_LIVE_SCREEN_SHARE_MODE", -1)
        provider.getRoomModeBeanLiveData()?.value?.apply {
            isScreenShare = screenShare
            MmkvSharedPreferences.getSharedPreferences("liveMMKV", Context.MODE_PRIVATE)
                .putInt("KEY_LIVE_SCREEN_SHARE_MODE", isScreenShare)
        }
        Logz.d("屏幕共享按钮状态 owner:$isRoomOwner,isScreenShare:$isScreenShare,sdk:" + Build.VERSION.SDK_INT)
        if (!isRoomOwner || isScreenShare == 0) {
            containerView!!.findViewById<OperateIcon>(R.id.opIconScreenShare).visibility = View.GONE
            if (containerView!!.findViewById<BubbleTextView>(R.id.micPopupBubble).isVisible()) {
                containerView!!.findViewById<BubbleTextView>(R.id.micPopupBubble)
                    .postInvalidate()
            }
            containerView!!.findViewById<BubbleTextView>(R.id.gamePopupBubble).postInvalidate()
        } else {
            when (isScreenShare) {
                1 -> {
                    containerView!!.findViewById<OperateIcon>(R.id.opIconScreenShare).visibility =
                        View.VISIBLE

                }
            }
            if (containerView!!.findViewById<BubbleTextView>(R.id.micPopupBubble).isVisible()) {
                containerView!!.findViewById<BubbleTextView>(R.id.micPopupBubble)
                    .postInvalidate()
            }
            containerView!!.findViewById<BubbleTextView>(R.id.gamePopupBubble).postInvalidate()

            if (mode == RoomModeBean.ROOM_MODE_SCREEN_SHAERING) {
                containerView!!.findViewById<OperateIcon>(R.id.opIconScreenShare).setIconFontText("\ue971")
                containerView!!.findViewById<OperateIcon>(R.id.opIconScreenShare)
                    .setIconBackGround(
                        ResUtil.getDrawable(
                            R.drawable.selector_meet_room_operate_close_bg
                        )
                    )
            } else {
                containerView!!.findViewById<OperateIcon>(R.id.opIconScreenShare).setIconFontText("\ue942")
                containerView!!.findViewById<OperateIcon>(R.id.opIconScreenShare)
                    .setIconBackGround(
                        ResUtil.getDrawable(
                            R.drawable.selector_meet_room_operate_bg
                        )
                    )
            }
        }
    }

    /**
     * Counts consecutive quality reports above 3 while sharing. The fourth in a row shows a
     * poor-network toast and restarts the count, and any report of 3 or lower clears it. Example:
     * 4, 5, 4, 6 toasts on the 6; 4, 5, 2, 4 never toasts.
     */
    private fun checkBitrate(txQuality: Int) {
        if (mode == RoomModeBean.ROOM_MODE_SCREEN_SHAERING) {
            Logz.tag("checkBitrate").d("网络检测...." + txQuality)
            if (txQuality > 3) {
                mBadNetworkCount++
                if (mBadNetworkCount >= 4) {
                    Logz.tag("checkBitrate").d("》》》》》》网络差拉《《《《《《")
                    ShowUtils.toast(ResUtil.getString(R.string.live_voice_call_manager_current_poor_network_will_affect_lianmai_quality))
                    mBadNetworkCount = 0
                }
            } else {
                mBadNetworkCount = 0
            }
        }
    }

    /**
     * Handles the screen-capture consent started by handleOwnerRoomMode. On approval, the share
     * starts two seconds later on the main thread, using the cached channel credentials and the
     * consent result. On refusal, the timer and any pending start are cleared, mode goes back to
     * normal and the server is asked to switch.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == MEDIA_PROJECTION_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                fragment.activity?.let {
                    ZYUmsAgentUtil.onEvent(
                        "\$AppClick",
                        "\$title",
                        "屏幕共享确认弹窗(Android处理)",
                        "\$element_name",
                        "开始共享",
                        "page_type",
                        "party",
                        "page_business_type",
                        "1vN",
                        "element_business_content",
                        provider.getContent(),
                        "page_business_id",
                        provider.getPartyId()
                    )
                    // Without cached channel info, an approval starts nothing.
                    if (null != partyCallChannelInfo) {
                        val token =
                            partyCallChannelInfo!!.appId ?: ""
                        val accessToken =
                            partyCallChannelInfo!!.callToken ?: ""
                        val uid = partyCallChannelInfo!!.uniqueId
                        val channelName =
                            partyCallChannelInfo!!.channelId
                        val mRtcEngine: LiveInteractiveEngine? =
                            RTCLiveConnectManager.workerThread.rtcEngine
                        if (mRtcEngine != null) {
                            Logz.tag("muteAllRemoteAudioStreams").d(" on ScreenShare")
                        }
                        // Cancels an earlier pending start, so repeated approvals launch only one
                        // share.
                        mStartScreenShareJob?.cancel()
                        mStartScreenShareJob = mViewModel.viewModelScope.launch {
                            // The job runs in viewModelScope, so clearing the ViewModel cancels it
                            // as well as the explicit cancels.
                            delay(2 * 1000)
                            withContext(Dispatchers.Main) {
                                sspTimeViewModel.resetToCur()
                                mViewModel.startShareScreen(
                                    it,
                                    token,
                                    accessToken,
                                    channelName.toString(),
                                    uid.toInt(),
                                    resultCode,
                                    data
                                )
                            }
                        }
                    }
                }
            } else {
                sspTimeViewModel.resetToCur()
                mStartScreenShareJob?.cancel()
                mode = RoomModeBean.ROOM_MODE_NORMAL
                mViewModel.requestUpdatePartyMode(provider.getPartyId(), mode)
            }
        }
    }

    /**
     * Entry point for toggling the share, from the button and the confirm dialogs. If a share is
     * running with a recorded start time, it posts a close report with reason "5", sets the click
     * marker so the mode observer skips its own report, and zeroes the start time. It then logs
     * the click type from the current mode and toggles if the record permission check passes;
     * otherwise onRequestPermissionsResult re-checks and continues.
     */
    internal fun invokeClickScreenShare() {
        if (mode == RoomModeBean.ROOM_MODE_SCREEN_SHAERING) {
            if (mScreenShareUid != 0L && sspTimeViewModel.obtainStartTime() > 0) {//已经在共享中 主动关闭
                LeaveShareScreenHelper.lastClickForPMGX =
                    LeaveShareScreenHelper.PMGX_CLICK_CLOSE_PMGX
                EventBus.getDefault().post(
                    LeaveShareScreenHelper.ReportInfo(
                        RoomModeBean.ROOM_MODE_SCREEN_SHAERING,
                        RoomModeBean.ROOM_MODE_NORMAL, "5", sspTimeViewModel.durationTime()
                    )
                )
                sspTimeViewModel.startTimeLiveData.value = 0
            }
        }
        ZYUmsAgentUtil.onEvent(
            "\$AppClick",
            "\$title",
            "语音房页",
            "\$element_name",
            "共享屏幕按钮",
            "page_type",
            "party",
            "page_business_type",
            "1vN",
            "page_business_id",
            provider.getPartyId(),
            "element_business_type",
            when (mode) {
                RoomModeBean.ROOM_MODE_SCREEN_SHAERING -> "2"//点击关闭共享屏幕（正在共享屏幕中）
                RoomModeBean.ROOM_MODE_GAME -> "3"//点击关闭共享屏幕（正在游戏中）
                else -> "1"//点击共享屏幕（未在共享中）
            },
            "element_business_content",
            provider.getContent()
        )
        if (PermissionUtil.checkPermissionInFragment(
                fragment,
                MeetRoomFragment.PERMISSION_REQUEST_RECORD_SCREEN_SHARE,
                PermissionUtil.PermissionEnum.RECORD,
                true
            )
        ) {
            requestScreenRecored()
        }
    }

    /**
     * Flips mode before the server confirms. Turning on shows the tip dialog: confirming redraws
     * the icon, asks the server for the new mode and records a game-leave report, while cancelling
     * restores lastMode. Turning off skips the dialog and sends the request at once. The dialog
     * reads mode when it is confirmed, not when it is built.
     */
    private fun requestScreenRecored() {
        val lastMode = mode
        mode = if (mode == RoomModeBean.ROOM_MODE_SCREEN_SHAERING) {
            RoomModeBean.ROOM_MODE_NORMAL
        } else {
            RoomModeBean.ROOM_MODE_SCREEN_SHAERING
        }
        // An existing dialog is reused. If no activity is available, no dialog is built and the
        // show() call below does nothing.
        if (mTipsShareScreenDialog == null) {
            mTipsShareScreenDialog = fragment.activity?.let {
                TipsScreenShareDialog(it) {
                    it.dismiss()
                    Logz.d("切换模式发送请求 mode=" + mode)
                    updateScreenSharingIcon(provider.isOwner())
                    mViewModel.requestUpdatePartyMode(provider.getPartyId(), mode)
                    mTipsShareScreenDialog = null
                    LeaveShareScreenHelper.lastClickForGAME =
                        LeaveShareScreenHelper.GAME_CLICK_CLOSE_GAME
                    MeetGameLeaveShareReportHelper.finish(
                        "3", RoomModeBean.ROOM_MODE_SCREEN_SHAERING
                    )
                }.apply {
                    setOnDismissListener {
                        mTipsShareScreenDialog = null
                    }
                    setOnCancelListener {
                        mode = lastMode
                    }
                }
            }
        }
        if (mode == RoomModeBean.ROOM_MODE_SCREEN_SHAERING) {
            mTipsShareScreenDialog?.show()
        } else {
            Logz.d("切换模式发送请求 mode=" + mode)
            updateScreenSharingIcon(provider.isOwner())
            mViewModel.requestUpdatePartyMode(provider.getPartyId(), mode)
        }
    }

    /**
     * Attaches the sharer's video only when the pushed uid passes isInterestUid, which also
     * rejects the owner.
     */
    private fun handleAudienceRoomMode(partyCallChannelInfo: PartyCallChannelInfo) {
        if (isInterestUid(partyCallChannelInfo.uniqueId.toInt())) {//如果不是主持人,则播放
            Logz.d("handleAudienceRoomMode：owner " + provider.isOwner() + " uid is " + partyCallChannelInfo.uniqueId)
            startPreview(partyCallChannelInfo.uniqueId.toInt())
        }
    }

    /**
     * Creates a new TextureView on each call and hands it to the SDK for the uid. The preview that
     * hosts it follows the activity's requested orientation at that moment, with landscape
     * choosing the large one.
     */
    private fun startPreview(uid: Int) {
        mTextureView = if (fragment.context == null) {
            null
        } else {
            RTCLiveConnectManager.createTextureView(fragment.context!!)
        }

        if (mTextureView == null) {
            return
        }
        Logz.d("mTextureView $mTextureView")
        if (fragment.activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            containerView!!.findViewById<BigAudiencePreview>(R.id.bigAudiencePreview).visibility =
                View.VISIBLE
            containerView!!.findViewById<BigAudiencePreview>(R.id.bigAudiencePreview)
                .updatePreview(mTextureView!!)
        } else {
            containerView!!.findViewById<SmallAudiencePreview>(R.id.smallAudiencePreview).visibility =
                View.VISIBLE
            containerView!!.findViewById<SmallAudiencePreview>(R.id.smallAudiencePreview)
                .startPreview(mTextureView!!)
        }
        Logz.d("mTextureView 交给 SDK 开始渲染")
        RTCLiveConnectManager.setupRemoteVideo(uid, mTextureView as TextureView)

    }

    /**
     * True only for a non-owner, when both ids are positive and equal after the share uid is
     * narrowed to Int. For example, a share uid of 0 (unknown) rejects every uid.
     */
    private fun isInterestUid(uid: Int): Boolean {
        Logz.d("isInterestUid uid $uid mScreenShareUid $mScreenShareUid isOwner ${provider.isOwner()}")
        return (mScreenShareUid > 0 && uid > 0 && uid == mScreenShareUid.toInt()) && !provider.isOwner()
    }

    /**
     * Wires the preview buttons. On the small preview, a landscape video rotates the activity
     * (onConfigurationChanged then shows the large preview), while a portrait video is enlarged
     * without rotating. On the large preview, mic and seat taps go to the provider, and the shrink
     * button rotates to portrait when the activity is landscape, or shrinks in place otherwise.
     */
    private fun initAudience() {
        containerView!!.findViewById<SmallAudiencePreview>(R.id.smallAudiencePreview)
            .mOnClickSwitchLandscapeListener =
                object : SmallAudiencePreview.OnClickSwitchLandscapeListener {
                    override fun onClickSwitchLandscape() {
                        if (isLanForShareScreen) {
                            switchScreenOrientation(true)
                        } else {
                            switchScreenSize(true)
                        }
                    }
                }
        containerView!!.findViewById<BigAudiencePreview>(R.id.bigAudiencePreview)
            .mOnClickSwitchPortraitListener =
                object : BigAudiencePreview.OnClickSwitchPortraitListener {
                    override fun onClickMicOperate() {
                        provider.operateMic()
                    }

                    override fun onClickShangMic() {
                        provider.shangMic()
                    }

                    override fun onClickSwitchPortrait() {
                        if (isLanScreen()) {
                            switchScreenOrientation(false)
                        } else {
                            switchScreenSize(false)
                        }
                    }
                }
    }

    /**
     * Only requests an orientation; preview sizes follow through onConfigurationChanged.
     */
    internal fun switchScreenOrientation(isLan: Boolean) {
        val activity = fragment.activity
        if (isLan) {
            Logz.d("switchScreen切换屏幕方向：横屏")
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            Logz.d("switchScreen切换屏幕方向：竖屏")
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Checks the requested orientation, not the current configuration, and returns false without
     * an activity.
     */
    private fun isLanScreen(): Boolean {
        val activity = fragment.activity
        activity?.apply {
            return requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        return false
    }

    /**
     * Returns false when the large preview has not been inflated yet.
     */
    private fun isShowBigPreView(): Boolean {
        val bigPreview = containerView!!.findViewById<BigAudiencePreview>(R.id.bigAudiencePreview)
            ?: return false
        return bigPreview.visibility == View.VISIBLE
    }

    /**
     * For non-owners with a shared preview in place, an orientation change picks the preview size:
     * landscape shows the large one, portrait the small one. A change that
     * refreshBigPreViewOrientation caused is consumed once through isChangeBigPreViewOrientation,
     * so the large preview stays up after rotating to match the video.
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        if (!provider.isOwner()) {
            val roomModeBean = mViewModel.mRoomModeBean
            if (roomModeBean != null && roomModeBean.isScreenSharingMore && mTextureView != null) {
                if (isChangeBigPreViewOrientation) {
                    isChangeBigPreViewOrientation = false
                    return
                }
                when (newConfig.orientation) {
                    Configuration.ORIENTATION_LANDSCAPE -> {
                        switchScreenSize(true)
                    }
                    Configuration.ORIENTATION_PORTRAIT -> {
                        switchScreenSize(false)
                    }
                }

            }
        }
    }

    /**
     * Moves the single TextureView between the previews and requires it to be non-null. The large
     * view also gets the mic and seat status from the provider, and the back callback is enabled
     * only while it is shown.
     */
    private fun switchScreenSize(isBig: Boolean) {
        if (isBig) {
            containerView!!.findViewById<BigAudiencePreview>(R.id.bigAudiencePreview)
                .updatePreview(mTextureView!!)
            containerView!!.findViewById<BigAudiencePreview>(R.id.bigAudiencePreview).visibility =
                View.VISIBLE
            Logz.d("听众屏幕共享：初始化 provider.isOpenMic():${provider.isOpenMic()} provider.getWaitingSeatStatus()=${provider.getWaitingSeatStatus()}")
            containerView!!.findViewById<BigAudiencePreview>(R.id.bigAudiencePreview)
                .updateMicStatus(provider.isOpenMic())
            containerView!!.findViewById<BigAudiencePreview>(R.id.bigAudiencePreview)
                .updateWaitingStatus(provider.getWaitingSeatStatus())
            mBackPressedCallback.isEnabled = true
        } else {
            containerView!!.findViewById<BigAudiencePreview>(R.id.bigAudiencePreview).visibility =
                View.GONE
            containerView!!.findViewById<SmallAudiencePreview>(R.id.smallAudiencePreview)
                .updatePreview(mTextureView!!)
            mBackPressedCallback.isEnabled = false
        }
    }

    /**
     * Teardown when the room leaves sharing. Audience members clear the sharer's remote view, hide
     * both previews and return to portrait. The owner hides the host preview, drops any pending
     * start and stops the share.
     */
    private fun recoverScreenShare() {
        val activity = fragment.activity
        activity?.run {
            if (!provider.isOwner()) {
                resetNormalState(mScreenShareUid.toInt())
            } else {
                resetOwnerNormalState()
                mStartScreenShareJob?.cancel()
                mViewModel.stopScreenShare(activity)
            }
        }
    }

    private var isChangeBigPreViewOrientation = false//标记是否切换过横竖屏预览显示大屏还是小屏
    /**
     * Orientation of the shared video, updated by size events; it starts as landscape until the
     * first event arrives.
     */
    private var isLanForShareScreen = true
    //解析视频宽高，只思考大屏幕的情况,false 竖屏，true横屏
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventChangeShareScreenVideoSize(event: ChangeShareScreenVideoSizeEvent) {
        // Only events for the current sharer count. A video is landscape when it is wider than
        // tall, or rotated 90 or 270 degrees: 1280x720 at 0 gives true, 720x1280 at 90 gives true,
        // and 720x1280 at 0 gives false. The activity is rotated only while the large preview is
        // visible.
        if (mScreenShareUid.toInt() == event.uid) {
            isLanForShareScreen = false
            if (event.width > event.height) {
                isLanForShareScreen = true
            } else if (event.rotation == 270 || event.rotation == 90) {//横版
                isLanForShareScreen = true
            }
            Logz.d("刷新大屏幕预览图方向")
            if (isShowBigPreView()) {
                Logz.d("刷新大屏幕预览图方向 ing")
                refreshBigPreViewOrientation()
            }
        }
    }

    /**
     * Leaves orientation alone when the video and the activity are both already landscape.
     * Otherwise it flags the coming configuration change, so onConfigurationChanged does not
     * resize the preview, and requests the video's orientation.
     */
    private fun refreshBigPreViewOrientation() {
        if (isLanForShareScreen && isLanScreen()) {
            return
        }
        isChangeBigPreViewOrientation = true
        Logz.d("刷新大屏幕预览图方向 ing isLanForShareScreen $isLanForShareScreen")
        switchScreenOrientation(isLanForShareScreen)
    }

    /**
     * Clears the SDK view for the uid and both previews, drops the TextureView and requests
     * portrait.
     */
    private fun resetNormalState(uid: Int) {
        RTCLiveConnectManager.setupRemoteVideo(uid, null)
        containerView!!.findViewById<SmallAudiencePreview>(R.id.smallAudiencePreview).visibility =
            View.GONE
        containerView!!.findViewById<SmallAudiencePreview>(R.id.smallAudiencePreview)
            .updatePreview(null)
        containerView!!.findViewById<BigAudiencePreview>(R.id.bigAudiencePreview).visibility =
            View.GONE
        containerView!!.findViewById<BigAudiencePreview>(R.id.bigAudiencePreview)
            .updatePreview(null)
        mTextureView = null
        switchScreenOrientation(false)
    }

    private fun resetOwnerNormalState() {
        containerView!!.findViewById<SmallHostPreview>(R.id.smallHostPreview).visibility =
            View.GONE
    }

    /**
     * Caches the channel info for onActivityResult, shows the host preview and launches the system
     * capture consent. The result must reach this block's onActivityResult with the same request
     * code.
     */
    private fun handleOwnerRoomMode(partyCallChannelInfo: PartyCallChannelInfo) {
        this.partyCallChannelInfo = partyCallChannelInfo
        containerView!!.findViewById<SmallHostPreview>(R.id.smallHostPreview).visibility =
            View.VISIBLE


        fragment.activity?.let {

            ZYUmsAgentUtil.onEvent(
                "ViewScreen",
                "\$title",
                "屏幕共享确认弹窗(Android处理)",
                "page_type",
                "party",
                "page_business_type",
                "1vN",
                "page_business_id",
                provider.getPartyId()
            )
            val mediaProjectionManager =
                it.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            it.startActivityForResult(
                mediaProjectionManager.createScreenCaptureIntent(), MEDIA_PROJECTION_REQUEST_CODE
            )

        }
    }

    /**
     * Request code that ties the capture intent to its result in onActivityResult.
     */
    private val MEDIA_PROJECTION_REQUEST_CODE = 1000


    /**
     * Inflates the previews for this role once; those views exist only after this runs, so callers
     * call it before touching them. The owner gets the host preview and an invite button that
     * shares the party when the network is connected. Audience members get the large preview
     * (hidden) and the small preview (visible), plus their listeners.
     */
    private fun initPreview() {
        if (mInitView) return
        Logz.d("provider.isOwner() ${provider.isOwner()}")
        if (provider.isOwner()) {
            containerView!!.findViewById<ViewStub>(R.id.smallHostPreviewViewStub).inflate()
            containerView!!.findViewById<LinearLayout>(R.id.btnInviteFriends).click {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_MATCHUP_REALTIMEVOICE_ROOM_SHARE_CLICK",
                    "source", "guide",
                    "mode", getSubPartyMode().toString()
                )
                if (ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                    provider.shareParty()
                } else {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                }
            }
        } else {
            containerView!!.findViewById<ViewStub>(R.id.bigAudiencePreviewViewStub).inflate()
            containerView!!.findViewById<ViewStub>(R.id.smallAudiencePreviewViewStub).inflate()
            containerView!!.findViewById<BigAudiencePreview>(R.id.bigAudiencePreview).visibility =
                View.GONE
            containerView!!.findViewById<SmallAudiencePreview>(R.id.smallAudiencePreview).visibility =
                View.VISIBLE
            initAudience()
        }
        mInitView = true
    }

    /**
     * Anchors the chat list below whichever preview this role shows.
     */
    private fun updateCommentPosition() {
        val layoutParams =
            containerView!!.findViewById<PartyCommentsLayout>(R.id.liveChatLayout).layoutParams as ConstraintLayout.LayoutParams
        if (provider.isOwner()) {
            layoutParams.topToBottom = R.id.smallHostPreview
        } else {
            layoutParams.topToBottom = R.id.smallAudiencePreview
        }
        containerView!!.findViewById<PartyCommentsLayout>(R.id.liveChatLayout).layoutParams =
            layoutParams
    }

    /**
     * Falls back to normal mode when no room-mode value exists; used for the invite analytics.
     */
    private fun getSubPartyMode(): Int {
        return provider.getRoomModeBeanLiveData()?.value?.subPartyRoomMode
            ?: RoomModeBean.ROOM_MODE_NORMAL
    }

    /**
     * Releases the back callback, the TextureView and the engine handler. It then kills the share
     * process if its pid is recorded (-1 means none) and resets the pid, cancels the pending
     * start, removes the lifecycle callback and stops the share while an activity remains.
     */
    override fun onDestroy() {
        super.onDestroy()
        mBackPressedCallback.remove()
        mTextureView = null
        RTCLiveConnectManager.enginEventHandler.removeEventHandler(this)


        if (mViewModel.screenSharePid != -1) {
            Logz.d("kill sub process id is ${mViewModel.screenSharePid}")
            android.os.Process.killProcess(mViewModel.screenSharePid)
            mViewModel.screenSharePid = -1
        }
        mStartScreenShareJob?.cancel()
        ProcessLifecycle.removeCallback(this)
        fragment.activity?.let {
            mViewModel.stopScreenShare(it)
        }
    }


    /**
     * Handles only the record-permission request; if the re-check passes, the toggle proceeds as
     * if the button had been clicked.
     */
    fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode != MeetRoomFragment.PERMISSION_REQUEST_RECORD_SCREEN_SHARE) return
        if (PermissionUtil.checkPermissionInFragment(
                fragment,
                MeetRoomFragment.PERMISSION_REQUEST_RECORD_SCREEN_SHARE,
                PermissionUtil.PermissionEnum.RECORD,
                false
            )
        ) {
            requestScreenRecored()
        }
    }


    /**
     * Before the room is left, if the room-wide mode from RoomModeViewModel is sharing, posts a
     * close report with reason "2" and sets the click marker, so the mode observer skips its
     * report for the later change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreExitEvent(event: PreExitEvent) {
        val mode = ViewModelProvider(fragment.baseActivity).get(RoomModeViewModel::class.java)
            .partyModeUpdateLiveData.value?.subPartyRoomMode
            ?: RoomModeBean.ROOM_MODE_NORMAL
        if (mode == RoomModeBean.ROOM_MODE_SCREEN_SHAERING) {
            LeaveShareScreenHelper.lastClickForPMGX =
                LeaveShareScreenHelper.PMGX_CLICK_CLOSE_ROOM
            EventBus.getDefault().post(
                LeaveShareScreenHelper.ReportInfo(
                    RoomModeBean.ROOM_MODE_SCREEN_SHAERING,
                    RoomModeBean.ROOM_MODE_NORMAL, "2", sspTimeViewModel.durationTime()
                )
            )
            sspTimeViewModel.resetToCur()
        }
    }

    /**
     * For the owner, when the share uid joins, that uid's remote audio stream is muted in the
     * engine. For everyone else, a matching sharer's join records the uid and, on the main thread,
     * inflates the previews and attaches its video.
     */
    override fun onUserJoined(uid: Int) {
        Logz.d("onUserJoined $uid")
        if (provider.isOwner()) {
            if (uid == mScreenShareUid.toInt()) {
                val mRtcEngine: LiveInteractiveEngine? =
                    RTCLiveConnectManager.workerThread.rtcEngine
                if (mRtcEngine != null) {
                    Logz.tag("muteAllRemoteAudioStreams").d(" onUserJoined on ScreenShare $uid")
                    mRtcEngine.muteRemoteAudioStream(uid, true)
                }
            }
            return
        }
        if (isInterestUid(uid)) {
            ApplicationUtils.mMainHandler.post(Runnable {
                mScreenShareUid = uid.toLong()
                Logz.d("mScreenShareUid $mScreenShareUid")
                initPreview()
                startPreview(uid)
            })
        }
    }

    override fun onUserOffline(uid: Int) {
        Logz.d("onUserOffline $uid")
    }


    /**
     * Quality reports are moved to the main handler before counting, so mBadNetworkCount is only
     * changed there.
     */
    override fun onNetworkQuality(quality: Int) {
        ApplicationUtils.mMainHandler.post(Runnable {
            checkBitrate(quality)
        })
    }

    override fun onExtraCallback(type: Int, vararg data: Any?) {
    }

    /**
     * For the sharer's stream, makes sure the previews exist and tells the small preview that the
     * first frame has arrived.
     */
    override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
        ApplicationUtils.mMainHandler.post(Runnable {
            if (isInterestUid(uid)) {
                initPreview()
                Logz.d("onFirstFrameRender  $uid width  $width height $height ")
                containerView!!.findViewById<SmallAudiencePreview>(R.id.smallAudiencePreview)
                    .onFirstRemoteVideoFrame()
            }
        })
    }

    override fun onJoinChannelSuccess(uid: Int) {
        Logz.d("onJoinChannelSuccess $uid")
        if (isInterestUid(uid)) {
        }
    }

}
