/*
 * Runs a live preview for one room card at a time in a room list. It keeps the card being
 * previewed in currentPreviewData and currentPreviewHolder, and passes each IPreviewBinder
 * callback to a RoomCardPreviewViewBinder and then to a YouTubePreviewManager. The preview starts
 * in onPreview, which observes previewLiveData. If preview is allowed, it then observes and
 * requests the main and seat data. That data joins the RTC audio channel and, for screen-share
 * rooms, draws remote video into a TextureView. Fragment view lifecycle events and EventBus
 * messages feed into the same shared state: ON_PAUSE stops the current preview and ON_DESTROY
 * tears down every attached holder.
 */
package com.dorvinia.squeak.live.roomlist.manager

import android.content.Context
import android.view.Gravity
import android.view.TextureView
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseLzViewHolder
import com.dorvinia.squeak.base.base.kotlin.safeDismiss
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.event.MinifyPartyEvent
import com.dorvinia.squeak.common.base.event.PartyPreviewGifUpdateEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil.LiveService.module
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil.LiveService.moduleKt
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.views.report.ReportUserDialog
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.meet.dialog.RoomReportSelectDlg
import com.dorvinia.squeak.live.meet.screenshare.SmallAudiencePreview
import com.dorvinia.squeak.live.meet.viewmodel.DataPollingManager
import com.dorvinia.squeak.live.roomlist.adapter.IPreviewBinder
import com.dorvinia.squeak.live.roomlist.adapter.RoomCardPreviewViewBinder
import com.dorvinia.squeak.live.roomlist.adapter.StopPreviewReason
import com.dorvinia.squeak.live.roomlist.entity.RoomCardBean
import com.dorvinia.squeak.live.roomlist.entity.SeatUser
import com.dorvinia.squeak.live.roomlist.log.RoomListCardTracker
import com.dorvinia.squeak.live.roomlist.viewmodels.ConflictAudioState
import com.dorvinia.squeak.live.roomlist.viewmodels.RoomCardPreviewViewModel
import com.dorvinia.squeak.live.roomlist.viewmodels.RoomListAudioViewModel
import com.dorvinia.squeak.live.roomlist.viewmodels.RoomListViewModel
import com.dorvinia.squeak.live.roomlist.views.widget.JoinTextView
import com.dorvinia.squeak.live.roomlist.views.widget.RoomCardSeatContainer
import com.dorvinia.squeak.rtc.RTCAGEventHandler
import com.dorvinia.squeak.rtc.RTCLiveConnectManager
import com.dorvinia.squeak.rtc.event.RTCAudioVolumeInfoEvent
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.LinkedList

/**
 * The fragment's viewLifecycleOwner is read during construction, so an instance can only be
 * created while the fragment has a view. Android throws on that access outside the view's
 * lifetime.
 */
class RoomCardPreviewManager(val fragment: BaseFragment, val viewModelStoreOwner: ViewModelStoreOwner) : LifecycleObserver, IPreviewBinder, RTCAGEventHandler {

    /**
     * Companion state is shared by every instance in the process. isResumed is written only by the
     * ON_RESUME and ON_PAUSE handlers. previewingPartyId is set by onPreview and
     * onMainRequestObserve and reset to 0 on pause.
     */
    companion object {
        const val TAG = "RoomCardPreviewManager"

        // 是否在前台
        var isResumed: Boolean = false
            private set

        // 正在预览的语音厅id
        var previewingPartyId: Long = 0
            private set

        // 小窗恢复时是否跳过列表刷新
        var dontRefreshOnMiniResume = false
    }

    /**
     * All LiveData observers below are bound to the fragment's view lifecycle, so they are dropped
     * when the view is destroyed.
     */
    val lifecycleOwner: LifecycleOwner = fragment.viewLifecycleOwner

    // 当前预览源、holder
    private var currentPreviewData: RoomCardBean? = null

    /**
     * Set together with currentPreviewData in onPreview. Both are cleared by a REMOVE_AWAY or
     * PAUSE stop and by onDestroy. onBindViewHolder moves this to a new holder when the same bean
     * is bound again.
     */
    private var currentPreviewHolder: BaseLzViewHolder<RoomCardBean>? = null

    /**
     * These view models come from viewModelStoreOwner, so any other code using the same owner gets
     * the same instances.
     */
    internal val previewViewModel = ViewModelProvider(viewModelStoreOwner)[RoomCardPreviewViewModel::class.java]
    private val viewBinderImpl = RoomCardPreviewViewBinder(viewModelStoreOwner)
    /**
     * The provider reads data, holder and mute state through getters on each access, so the
     * YouTube manager always sees the current values rather than a copy taken at construction.
     */
    private val youTubePreviewManager = YouTubePreviewManager(viewModelStoreOwner, lifecycleOwner, object : CurrentPreviewProvider {
        override val currData: RoomCardBean? get() {
            return currentPreviewData
        }

        override val currHolder: BaseLzViewHolder<RoomCardBean>? get() {
            return currentPreviewHolder
        }

        // Counts as muted when any audio conflict is active, even if the user has not pressed
        // mute.
        override val isMuted: Boolean get() {
            return isAudioConflict() || audioViewModel.isMuteLiveData.value == true
        }
    })

    // 已Attach的ViewHolder，用于OnDestroy时候销毁
    private val attachedViewHolderList = LinkedList<BaseLzViewHolder<RoomCardBean>>()
    internal val roomListViewModel: RoomListViewModel =
        ViewModelProvider(viewModelStoreOwner)[RoomListViewModel::class.java]
    /**
     * Holds the user's mute flag (isMuteLiveData) and the conflict state that the init block
     * observes.
     */
    private val audioViewModel: RoomListAudioViewModel =
        ViewModelProvider(viewModelStoreOwner)[RoomListAudioViewModel::class.java]
    /**
     * The texture created for the current screen-share preview. It is replaced on each start and
     * set to null on stop.
     */
    private var mTextureView: View? = null

    /**
     * Start time in milliseconds of the current preview. onStopPreview resets it to 0 after
     * logging the dwell time, so each preview is logged at most once.
     */
    private var previewStartTime = 0L

    init {
        // Removing before adding keeps this instance registered exactly once on the view
        // lifecycle.
        lifecycleOwner.lifecycle.removeObserver(this)
        lifecycleOwner.lifecycle.addObserver(this)
        // EventBus throws if the same subscriber registers twice, hence the check. onCreate
        // repeats the same guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        viewBinderImpl.setOnMuteClickListener {
            clickMuteIcon()
        }

        // The join button's current text is read at click time and passed along for tracking.
        viewBinderImpl.setOnJumpRoomClickListener { holder, data, clickElement ->
            val joinText = holder.getView<JoinTextView>(R.id.btnJoin).text.toString() ?: ""
            clickJumpRoom(holder, data, clickElement, joinText)
        }

        // The report button opens a drop-down menu. Its close item only dismisses the menu, and
        // its report item opens ReportUserDialog.
        viewBinderImpl.setOnIftvReportClickListener { view, holder, data ->
            val roomReportSelectDlg = RoomReportSelectDlg.newInstance(view.context)
            roomReportSelectDlg.showAsDropDown(view, 0, 0, Gravity.END)
            roomReportSelectDlg.setClickClose {
                it.dismiss()
            }
            roomReportSelectDlg.setClickReport {
                it.dismiss()
                val reportUserDialog = ReportUserDialog.newInstance()
                // Targets the first user whose identity equals 1. If there is no such user, the
                // dialog is shown with id 0.
                val bean: ZYPartyModelPtlbuf.PartyGeneralUser? =
                    data.originPbData?.usersList?.firstOrNull { user -> user.identity == 1 }
                reportUserDialog.setReportListener(object : ReportUserDialog.ReportUserListener {
                    override val sourceType: Int get() {
                        return 2
                    }

                    // Builds {"scene":"party","extraData":{"partyId":…}}. If building the JSON
                    // throws, the trace is printed and an empty string is returned.
                    override val reportExtra: String get() {
                        val extraData = JSONObject()
                        val extraReportData = JSONObject()
                        try {
                            extraReportData.put("scene", "party")
                            extraData.put("partyId", data.partyId)
                            extraReportData.put("extraData", extraData)
                            return extraReportData.toString()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return ""
                    }

                    override fun onReportResult(rcode: Int?, content: String) {

                    }

                    override fun clickReportCoubob(
                        targetUserId: Long,
                        content: String,
                        source: String,
                        isData: Int
                    ) {

                    }

                    override fun clickReport() {

                    }
                })
                reportUserDialog.setVirtualReport(true)
                reportUserDialog.showReportUserDialog(
                    fragment.baseActivity,
                    bean?.id ?: 0
                )
            }
        }

        // 音频冲突状态变化时切换静音
        audioViewModel.conflictAudioStateLiveData.observe(lifecycleOwner) { conflictState ->
            if (audioViewModel.isMuteLiveData.value == true) return@observe
            // This runs only when the user has not muted, and needs both a previewed holder and
            // its data.
            val holder = currentPreviewHolder
            val data = currentPreviewData
            if (holder != null && data != null) {
                // NONE restores audio and, for subPartyType 2 rooms, restarts the screen-share
                // video. VOICE_CALL mutes fully through onMute, which also mutes remote streams.
                // MINIMIZED_PARTY only changes the card UI through the view binder.
                when (conflictState) {
                    ConflictAudioState.NONE -> {
                        if (audioViewModel.isMuteLiveData.value != true) {
                            onUnMute(holder, data)
                        }
                        if (data.subPartyType == 2) {
                            currentPreviewHolder?.let { startPreviewScreenShare(data.screenPreViewUID, it) }
                        }
                    }
                    ConflictAudioState.VOICE_CALL -> {
                        onMute(holder, data)
                    }
                    ConflictAudioState.MINIMIZED_PARTY -> {
                        viewBinderImpl.onMute(holder, data)
                    }
                    else -> {

                    }
                }
            }
        }

        // 进房loading
        previewViewModel.enterRoomLoadingLiveData.observe(lifecycleOwner) { show ->
            val holder = currentPreviewHolder
            // While loading, the spinner shows and the join text is blanked. When loading ends,
            // the text is restored from the string resource. Nothing happens if no card is being
            // previewed.
            if (holder != null) {
                val joinLoadingView = holder.getView<View>(R.id.join_Loading)
                val joinView = holder.getView<JoinTextView>(R.id.btnJoin)
                if (show) {
                    joinLoadingView.visibility = View.VISIBLE
                    joinView.text = ""
                } else {
                    joinLoadingView.visibility = View.GONE
                    joinView.text = joinView.context.getString(R.string.加入_4150)
                }
            }
        }
    }

    /**
     * Logs the click first. The position is 1-based, so adapterPosition 0 is logged as 1. Checks
     * then run in order: a call conflict shows a toast and stops; an active minimized room either
     * returns to it or asks before closing it; a group space asks before closing it. Otherwise the
     * room is entered directly.
     */
    private fun clickJumpRoom(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean, clickElement: Int, joinText: String) {
        RoomListCardTracker.logClickEnterRoom(data.partyId,
            data.subPartyType,
            clickElement,
            holder.adapterPosition + 1,
            data.reportJson,
            data.name,
            data.topic,
            joinText)
        if (moduleKt.isAudioConflict()) {
            ToastUitls.showShortToast(R.string.party_can_not_entry_room_during_calling)
            return
        }
        if (module.isMiniPartyActive()) {
            // True when the clicked room is the minimized meet room or the minimized party room.
            var isInMeetRoom = module.getMeetRoomMiniPartyId() == data.partyId || module.getMiniPartyId() == data.partyId
            val context: Context = holder.itemView.context
            // If the context is not a BaseActivity and the room differs, neither branch runs.
            // Control then falls through to the group-space check and direct entry.
            if (!isInMeetRoom && context is BaseActivity) {
                context.showPosiNaviDialog(ResUtil.getString(R.string.当前存在正在进行的房间_是否确认退出), "", ResUtil.getString(R.string.取消), ResUtil.getString(R.string.确定)
                ) {
                    module.closeMiniParty()
                    enterRoom(context, data)
                }
                return
            } else if (isInMeetRoom) {
                // Going back to the already-open room marks the list for refresh and sets exit
                // type "1" on both view models. It then logs a successful entry without any join
                // request.
                roomListViewModel.needRefreshLiveData.value = true
                roomListViewModel.exitTypeLiveData.value = "1"
                previewViewModel.exitTypeLiveData = "1"
                // When both minimized ids match, the meet room takes priority.
                if (module.getMeetRoomMiniPartyId() == data.partyId) {
                    module.backToMeetRoom()
                } else {
                    module.backToPartyRoom()
                }
                RoomListCardTracker.logEnterRoomResult(data.partyId, true, data.topic, null)
                return
            }
        }
        // A group space needs confirmation. Confirming sets close exit type 4 before leaving the
        // space and entering. A non-BaseActivity context skips the dialog and enters directly.
        if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
            val context: Context = holder.itemView.context
            if (context is BaseActivity) {
                context.showPosiNaviDialog(ResUtil.getString(R.string.此操作会中断当前语音聊天_是否确认), "", ResUtil.getString(R.string.取消), ResUtil.getString(R.string.确定)
                ) {
                    ModuleServiceUtil.LiveService.moduleKt.setCloseSpaceExitType(4)
                    ModuleServiceUtil.LiveService.moduleKt.closeSpaceMinimizeAndLeaveChannel()
                    enterRoom(context, data)
                }
                return
            }
        }
        val context: Context = holder.itemView.context
        enterRoom(context, data)
    }

    /**
     * Conflicts block the toggle and show a toast, each with its own message. Otherwise the flag
     * is flipped and applied at once to the current card. postValue delivers asynchronously, so
     * isMuteLiveData.value keeps the old value until the main thread dispatches the update.
     */
    private fun clickMuteIcon() {
        if (moduleKt.isAudioConflict()) {
            ToastUitls.showShortToast(R.string.voice_call_is_on_try_later_listener)
            return
        }
        if (module.isMiniPartyActive()) {
            ToastUitls.showShortToast(R.string.已在房无法播声音)
            return
        }
        if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
            ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天))
            return
        }
        if (audioViewModel.isMuteLiveData.value == true) {
            audioViewModel.isMuteLiveData.postValue(false)
            val holder = currentPreviewHolder
            val data = currentPreviewData
            if (holder != null && data != null) {
                onUnMute(holder, data)
                // The second argument is true when unmuting and false when muting.
                RoomListCardTracker.logClickAudioIcon(data.partyId, true, true, data.topic)
            }
        } else {
            audioViewModel.isMuteLiveData.postValue(true)
            val holder = currentPreviewHolder
            val data = currentPreviewData
            if (holder != null && data != null) {
                onMute(holder, data)
                RoomListCardTracker.logClickAudioIcon(data.partyId, false, true, data.topic)
            }
        }
    }

    /**
     * The error code for tracking is chosen as follows: success gives null, a network error gives
     * "-1", rcode 2 gives "3", and any other rcode gives its text (rcode 5 gives "5"). With no
     * response at all, "network error" is used.
     */
    private fun enterRoom(context: Context, data: RoomCardBean) {
        previewViewModel.requestEnterRoom(data.partyId) { requestSucc, rspPartyJoin, netError ->
            val errorMsg = if (requestSucc) null else if (netError) "-1" else if (rspPartyJoin?.rcode == 2) "3" else rspPartyJoin?.rcode?.toString() ?: "network error"
            RoomListCardTracker.logEnterRoomResult(data.partyId, requestSucc, data.topic, errorMsg)
            if (!requestSucc) {
                // A failure shows the server's prompt message when one is present and non-empty,
                // and a generic network failure string otherwise.
                if (rspPartyJoin?.hasPrompt() == true && rspPartyJoin.prompt.msg.isNotEmpty()) {
                    ShowUtils.toast(rspPartyJoin.prompt.msg)
                } else {
                    ShowUtils.toast(ResUtil.getString(R.string.network_fail))
                }
            } else {
                // After a successful join, this flag makes the next minimize event with state 1
                // skip one list refresh. See onMiniRoomEvent.
                dontRefreshOnMiniResume = true
                roomListViewModel.needRefreshLiveData.value = true
                roomListViewModel.exitTypeLiveData.value = "1"
                previewViewModel.exitTypeLiveData = "1"
                NavActivityUtils.startMeetRoomActivity(context, data.partyId, data.reportJson, 308, data.recommendType ?: 0)
            }
        }
    }

    /**
     * Null if the fragment has no context on first access. Cancelling the dialog cancels the
     * pending enter-room request.
     */
    private val enterRoomLoadingDialog by lazy {
        fragment.context?.let {
            CommonDialog.notFocusProgressDialog(it, true) { previewViewModel.cancelRequestEnterRoom() }
        }
    }

    /**
     * True when any of these holds: a call conflict, an active minimized room, or a group space.
     * Any one of them means the preview must not play audio.
     */
    private fun isAudioConflict(): Boolean {
        return moduleKt.isAudioConflict()
            || module.isMiniPartyActive()
            || moduleKt.isGroupSpace()
    }

    // region 观察数据更新，并执行逻辑
    private fun onMainRequestObserve(originData: RoomCardBean, mainRespData: RoomCardBean, previewCallback: (((isSuccess: Boolean, holder: BaseLzViewHolder<RoomCardBean>) -> Unit)?) = null) {
        // Runs on every main-info update, whether from polling or a push refetch. It returns early
        // once no card is being previewed.
        val holder = currentPreviewHolder ?: return
        Logz.tag(TAG).d("主轮训数据更新成功 原始：${originData.name} 新：${mainRespData.name}")
        // 轮询数据更新回来了
        previewingPartyId = mainRespData.partyId
        // 新数据刷新静态UI
        onBindBaseInfo(holder, mainRespData)
        // 预览状态
        val needUpdateAudioStates = previewViewModel.isInAudioChannel() && !previewViewModel.isMuteAudioStreams
        // subPartyType 3 runs the YouTube player; any other type stops it.
        if (mainRespData.subPartyType == 3) {
            // YouTube
            youTubePreviewManager.startYouTubePlayer(holder, mainRespData)
        } else {
            // 视频播放器相关逻辑
            youTubePreviewManager.stopYouTubePlayer(holder, mainRespData)
        }
        val isAudioConflict = isAudioConflict()
        // Joins the channel only when there is no conflict, it is not already in an unmuted
        // channel, the room is not private, and the screen is resumed. On join this instance
        // registers for RTC events, and the completion applies the user's mute flag. If it is
        // already in the channel with streams unmuted, it skips to the branch below.
        if (!isAudioConflict && !needUpdateAudioStates && !mainRespData.privateMode && isResumed) {
            Logz.tag(TAG).d("准备加入声网")
            if (mainRespData.subPartyType == 2 && currentPreviewData != null) {
                currentPreviewHolder?.let { onScreenSharePreView(it, currentPreviewData!!) }
            }
            previewViewModel.joinAudioChannel({
                RTCLiveConnectManager.enginEventHandler.addEventHandler(this)
            }, mainRespData.partyId, 0, {
                val mute = audioViewModel.isMuteLiveData.value ?: false
                previewViewModel.muteAllRemoteAudioStreams(mute)
            })
        } else if (currentPreviewHolder != null && !mainRespData.privateMode) {
            if (currentPreviewHolder!!.getView<SmallAudiencePreview>(R.id.vPreView).visibility != View.VISIBLE && mainRespData.subPartyType == 2 && currentPreviewData != null) {
                Logz.tag(TAG).d("切换到预览模式")
                currentPreviewHolder?.let {
                    onScreenSharePreView(it, currentPreviewData!!)
                    startPreviewScreenShare(mainRespData.screenPreViewUID, it)
                }
            }
        }
        // A private room stops with PRIVATE_MODE. That reason keeps the current data, holder and
        // observers, and the callback is told the preview failed.
        if (mainRespData.privateMode) {
            onStopPreview(holder, mainRespData, StopPreviewReason.PRIVATE_MODE)
            previewCallback?.invoke(false, holder)
        }
    }

    /**
     * A null seat list is ignored. Otherwise the list is stored on the bean so later binds reuse
     * it.
     */
    private fun onSeatsRespObserve(data: RoomCardBean, seats: List<SeatUser>?) {
        if (seats != null) {
            Logz.tag(TAG).d("坐席数据更新成功")
            // 数据回来了
            val holder = currentPreviewHolder ?: return
            data.users = seats
            onBindSeats(holder, seats)
        }
    }

    /**
     * The callback gets the canPreview result first. Only when preview is allowed does it attach
     * the main and seat observers and request both. onStopPreview removes those observers for
     * REMOVE_AWAY and PAUSE.
     */
    private fun previewObserve(data: RoomCardBean, canPreview: Boolean, previewCallback: (((isSuccess: Boolean, holder: BaseLzViewHolder<RoomCardBean>) -> Unit)?) = null) {
        val holder = currentPreviewHolder ?: return
        Logz.tag(TAG).d("预览接口回来 canPreview:$canPreview ${data.name}")
        previewCallback?.invoke(canPreview, holder)
        if (canPreview) {
            previewViewModel.mainLiveData.observe(lifecycleOwner) {
                it?.let { mainRespData -> onMainRequestObserve(data, mainRespData, previewCallback) }
            }
            previewViewModel.seatLiveData.observe(lifecycleOwner) { seats ->
                onSeatsRespObserve(data, seats)
            }
            previewViewModel.requestMainInfo(data)
            previewViewModel.requestSeats(data.partyId)
        }
    }

    // endregion

    private fun startPreviewScreenShare(uid: Int, holder: BaseLzViewHolder<RoomCardBean>) {
        // Creates a fresh texture, shows the preview view, hands it the texture, and binds the
        // remote uid to it. If no texture could be created, nothing is shown.
        Logz.tag(TAG).d("屏幕共享预览-开始屏幕共享预览")
        mTextureView = RTCLiveConnectManager.createTextureView(holder.getView<SmallAudiencePreview>(R.id.vPreView).context)
        mTextureView ?: return
        holder.getView<SmallAudiencePreview>(R.id.vPreView).visibility = View.VISIBLE
        holder.getView<SmallAudiencePreview>(R.id.vPreView).startPreview(mTextureView as View)
        RTCLiveConnectManager.setupRemoteVideo(uid, null)
        Logz.d("mTextureView 交给 SDK 开始渲染")
        RTCLiveConnectManager.setupRemoteVideo(
            uid,
            mTextureView as TextureView
        )
    }

    /**
     * Unbinds the remote video. The preview view's content is left in place while the view binder
     * reports it is jumping, and cleared otherwise.
     */
    private fun stopPreviewScreenShare(uid: Int, holder: BaseLzViewHolder<RoomCardBean>) {
        Logz.tag(TAG).d("屏幕共享预览-停止屏幕共享预览")
        RTCLiveConnectManager.setupRemoteVideo(uid, null)
        if (!viewBinderImpl.isJumping) {
            holder.getView<SmallAudiencePreview>(R.id.vPreView).updatePreview(null)
        }
        mTextureView = null
    }

    /**
     * Leaves the audio channel and stops receiving RTC callbacks.
     */
    fun leaveChannel() {
        Logz.tag(TAG).d(" leaveChannel")
        previewViewModel.leaveAudioChannel()
        RTCLiveConnectManager.enginEventHandler.removeEventHandler(this)
    }

    /**
     * Tracked holders are the ones that pause, resume and destroy iterate over.
     */
    override fun onAttached(holder: BaseLzViewHolder<RoomCardBean>) {
        viewBinderImpl.onAttached(holder)
        youTubePreviewManager.onAttached(holder)
        attachedViewHolderList.add(holder)
    }

    // 播放音量变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioVolumeChanged(event: RTCAudioVolumeInfoEvent) {
        // Ignored while paused. Speaker levels reach the current card's seats only when audio is
        // neither conflicted nor muted.
        if (!isResumed) return
        currentPreviewHolder?.getView<RoomCardSeatContainer>(R.id.seatContainer)?.let {
            if (!isAudioConflict() && audioViewModel.isMuteLiveData.value != true) {
                it.onAudioVolumeChange(event.speakerInfos)
            }
        }
    }

    /**
     * As with the other binder callbacks here, the view binder runs first and then the YouTube
     * manager.
     */
    override fun onBindAnimPic(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean) {
        viewBinderImpl.onBindAnimPic(holder, data)
        youTubePreviewManager.onBindAnimPic(holder, data)
    }

    override fun onBindBaseInfo(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean) {
        viewBinderImpl.onBindBaseInfo(holder, data)
        youTubePreviewManager.onBindBaseInfo(holder, data)
    }

    override fun onBindSeats(holder: BaseLzViewHolder<RoomCardBean>, seats: List<SeatUser>) {
        viewBinderImpl.onBindSeats(holder, seats)
        youTubePreviewManager.onBindSeats(holder, seats)
    }

    /**
     * Beans are compared with ==. When the previewed bean is bound to a recycled or different
     * holder, the preview moves to that holder and the start-preview UI is applied again.
     */
    override fun onBindViewHolder(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean?) {
        Logz.tag(TAG).d("Manager onBindViewHolder ${data?.name}")
        viewBinderImpl.onBindViewHolder(holder, data)
        youTubePreviewManager.onBindViewHolder(holder, data)
        if (data != null && data == currentPreviewData) {
            currentPreviewHolder = holder
            onStartPreview(holder, data)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        Logz.tag(TAG).d("OnLifecycleEvent %s", "$this onCreate")
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Tears down in this order: stop lifecycle observation, unregister from EventBus, destroy
     * every attached holder, drop the preview references, then remove the RTC handler.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Logz.tag(TAG).d("OnLifecycleEvent %s", "$this onDestroy")
        lifecycleOwner.lifecycle.removeObserver(this)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        attachedViewHolderList.forEach {
            onDestroyed(it)
        }
        attachedViewHolderList.clear()
        currentPreviewHolder = null
        currentPreviewData = null
        RTCLiveConnectManager.enginEventHandler.removeEventHandler(this)
    }

    override fun onDestroyed(holder: BaseLzViewHolder<RoomCardBean>) {
        viewBinderImpl.onDestroyed(holder)
        youTubePreviewManager.onDestroyed(holder)
    }

    override fun onDetached(holder: BaseLzViewHolder<RoomCardBean>) {
        viewBinderImpl.onDetached(holder)
        youTubePreviewManager.onDetached(holder)
        attachedViewHolderList.remove(holder)
    }

    /**
     * The RTC callback may arrive off the main thread. The update is posted to the view, and the
     * current holder is read again when it runs.
     */
    override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
        Logz.tag(TAG).d("屏幕共享预览-onFirstRemoteVideoFrame")
        currentPreviewHolder?.getView<SmallAudiencePreview>(R.id.vPreView)?.let { vpreView ->
            vpreView.post {
                currentPreviewHolder?.getView<SmallAudiencePreview>(R.id.vPreView)?.onFirstRemoteVideoFrame()
            }
        }
    }

    /**
     * A GIF update rebinds only the current card's animated picture.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGifUpdate(event: PartyPreviewGifUpdateEvent) {
        currentPreviewHolder?.let { holder ->
            currentPreviewData?.let { data ->
                onBindAnimPic(holder, data)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMiniRoomEvent(event: MinifyPartyEvent) {
        // Example: after a successful enterRoom, a state-1 event sets the refresh flag to false.
        // Any other event sets it to true. The flag is always cleared, so only the first event is
        // affected.
        if (dontRefreshOnMiniResume && event.state == 1) {
            roomListViewModel.needRefreshLiveData.value = false
        } else {
            roomListViewModel.needRefreshLiveData.value = true
        }
        dontRefreshOnMiniResume = false
    }

    /**
     * Besides the UI, all remote audio streams are muted.
     */
    override fun onMute(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean) {
        viewBinderImpl.onMute(holder, data)
        previewViewModel.muteAllRemoteAudioStreams(true)
        youTubePreviewManager.onMute(holder, data)
    }

    override fun onPause(holder: BaseLzViewHolder<RoomCardBean>) {
        viewBinderImpl.onPause(holder)
        youTubePreviewManager.onPause(holder)
    }

    /**
     * Only one card may be previewed: any previous card is stopped with REMOVE_AWAY, which clears
     * its observers and logs its dwell time. The new card is then recorded, the exit type resets
     * to "other", and previewLiveData is observed before startPreview is requested.
     */
    fun onPreview(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean, previewCallback: ((isSuccess: Boolean, holder: BaseLzViewHolder<RoomCardBean>) -> Unit)? = null) {
        // 只能预览一个直播间
        if (currentPreviewData != null && currentPreviewHolder != null) {
            onStopPreview(currentPreviewHolder!!, currentPreviewData!!, StopPreviewReason.REMOVE_AWAY)
        }
        Logz.tag(TAG).d("开始预览 ${data.name} partyId: ${data.partyId} ，holder ${holder.hashCode()}")
        previewStartTime = System.currentTimeMillis()
        previewViewModel.exitTypeLiveData = "other"
        currentPreviewHolder = holder
        currentPreviewData = data
        previewingPartyId = data.partyId
        onStartPreview(holder, data)
        previewViewModel.previewLiveData.observe(lifecycleOwner) {
            previewObserve(data, it, previewCallback)
        }
        previewViewModel.startPreview(data.partyId)
    }

    override fun onRecycled(holder: BaseLzViewHolder<*>) {
        viewBinderImpl.onRecycled(holder)
        youTubePreviewManager.onRecycled(holder)
    }

    /**
     * Per-holder resume also clears the skip-refresh flag.
     */
    override fun onResume(holder: BaseLzViewHolder<RoomCardBean>) {
        viewBinderImpl.onResume(holder)
        youTubePreviewManager.onResume(holder)
        dontRefreshOnMiniResume = false
    }

    /**
     * Screen-share UI combines the view binder's screen-share state with the YouTube manager's
     * start-preview handling.
     */
    override fun onScreenSharePreView(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean) {
        viewBinderImpl.onScreenSharePreView(holder, data)
        youTubePreviewManager.onStartPreview(holder, data)
    }

    override fun onStartPreview(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean) {
        viewBinderImpl.onStartPreview(holder, data)
        youTubePreviewManager.onStartPreview(holder, data)
    }

    /**
     * The screen-share stop runs while currentPreviewHolder is still set, because the references
     * are cleared only later in this method.
     */
    override fun onStopPreview(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean, reason: StopPreviewReason) {
        Logz.tag(TAG).d("停止预览 ${data.name} partyId: ${data.partyId}")
        if (data.subPartyType == 2) {
            currentPreviewHolder?.let { stopPreviewScreenShare(data.screenPreViewUID, it) }
        }
        youTubePreviewManager.onStopPreview(holder, data, reason)
        // Only REMOVE_AWAY and PAUSE drop the current card and all three observers. Other reasons,
        // such as PRIVATE_MODE, keep them so later main updates still arrive.
        when (reason) {
            StopPreviewReason.REMOVE_AWAY, StopPreviewReason.PAUSE -> {
                currentPreviewData = null
                currentPreviewHolder = null
                previewViewModel.mainLiveData.removeObservers(lifecycleOwner)
                previewViewModel.seatLiveData.removeObservers(lifecycleOwner)
                previewViewModel.previewLiveData.removeObservers(lifecycleOwner)
            }
            else -> {

            }
        }
        previewViewModel.onStopPreview(reason)
        viewBinderImpl.onStopPreview(holder, data, reason)
        // Only PAUSE also tells the view model to stop the preview for this partyId.
        if (reason == StopPreviewReason.PAUSE) {
            previewViewModel.stopPreview(data.partyId)
        }
        // Example: a start at 10000 ms and a stop at 14500 ms log a stayTime of 4500 with the
        // current exit type. That is "other" unless a room entry set it to "1".
        if (reason == StopPreviewReason.REMOVE_AWAY || reason == StopPreviewReason.PAUSE) {
            if (previewStartTime > 0) {
                val stayTime = System.currentTimeMillis() - previewStartTime
                previewStartTime = 0
                RoomListCardTracker.logExitRoomCard(previewViewModel.exitTypeLiveData, stayTime, data.partyId, data.reportJson, data.topic ?: "")
            }
        }
    }

    /**
     * While paused, RTC is not touched, but the card UI still shows unmuted. Otherwise it either
     * unmutes the existing channel or joins one for currentPreviewData rather than the data
     * argument. The handler is removed before being added so it is registered only once, and the
     * mute flag is applied after the join.
     */
    override fun onUnMute(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean) {
        if (!isResumed) {
            // 不在前台时不处理声网
        } else if (previewViewModel.isInAudioChannel()) {
            previewViewModel.muteAllRemoteAudioStreams(false)
        } else {
            currentPreviewData?.let {
                previewViewModel.joinAudioChannel({
                    RTCLiveConnectManager.enginEventHandler.removeEventHandler(this)
                    RTCLiveConnectManager.enginEventHandler.addEventHandler(this)
                }, it.partyId, 0, {
                    val mute = audioViewModel.isMuteLiveData.value ?: false
                    previewViewModel.muteAllRemoteAudioStreams(mute)
                })
            }
        }
        viewBinderImpl.onUnMute(holder, data)
        youTubePreviewManager.onUnMute(holder, data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMainPollingEvent(event: DataPollingManager.UpdateMainPollingEvent) {
        // Pushes apply only while resumed and only for the room being previewed. The refetched
        // result arrives through the mainLiveData observer.
        if (!isResumed) return
        if (currentPreviewData != null && event.partyId == currentPreviewData!!.partyId) {
            // 推送主轮训更新
            Logz.tag(TAG).d("推送-主轮训数据更新请求")
            previewViewModel.requestMainInfo(currentPreviewData!!)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateSeatPollingEvent(event: DataPollingManager.UpdateSeatPollingEvent) {
        // Same filter as the main push. The new seats arrive through the seatLiveData observer.
        if (!isResumed) return
        if (currentPreviewData != null && event.partyId == currentPreviewData!!.partyId) {
            // 推送座席更新
            Logz.tag(TAG).d("推送-坐席数据更新请求")
            previewViewModel.requestSeats(event.partyId)
        }
    }

    override fun onNetworkQuality(quality: Int) {
    }

    /**
     * Moves to the main thread. On every user join it applies the user's mute flag again. In
     * screen-share rooms, a joining uid that matches screenPreViewUID starts the video preview.
     */
    override fun onUserJoined(uid: Int) {
        ApplicationUtils.mMainHandler.post {
            if (currentPreviewData == null) {
                return@post
            }
            Logz.tag(TAG).d("屏幕共享预览-onUserJoined ====if=== :" + currentPreviewData!!.subPartyType + "-" + uid)
            val mute = audioViewModel.isMuteLiveData.value ?: false
            previewViewModel.muteAllRemoteAudioStreams(mute)
            if (currentPreviewData!!.subPartyType == 2 && uid == currentPreviewData!!.screenPreViewUID) {
                Logz.tag(TAG).d("屏幕共享预览-onUserJoined previewId:" + currentPreviewData!!.screenPreViewUID)
                currentPreviewHolder?.let { startPreviewScreenShare(currentPreviewData!!.screenPreViewUID, it) }
            }
        }
    }

    override fun onUserOffline(uid: Int) {
    }

    override fun onJoinChannelSuccess(uid: Int) {
    }

    override fun onExtraCallback(type: Int, vararg data: Any?) {
    }

    /**
     * Does nothing when no card is being previewed.
     */
    fun stopCurrent(reason: StopPreviewReason) {
        if (currentPreviewData != null && currentPreviewHolder != null) {
            onStopPreview(currentPreviewHolder!!, currentPreviewData!!, reason)
        }
    }

    /**
     * isResumed is cleared before stopping, so any unmute reached during the PAUSE stop skips RTC.
     * After stopping, every attached holder is paused and the loading dialog is dismissed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        Logz.tag(TAG).d("OnLifecycleEvent %s", "$this ON_PAUSE")
        isResumed = false
        previewingPartyId = 0
        if (currentPreviewHolder != null && currentPreviewData != null) {
            onStopPreview(currentPreviewHolder!!, currentPreviewData!!, StopPreviewReason.PAUSE)
        }
        attachedViewHolderList.forEach {
            viewBinderImpl.onPause(it)
        }
        enterRoomLoadingDialog?.safeDismiss()
    }

    /**
     * Only sets the flag and resumes attached holders. No preview is restarted here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        isResumed = true
        attachedViewHolderList.forEach {
            viewBinderImpl.onResume(it)
        }
    }
}
