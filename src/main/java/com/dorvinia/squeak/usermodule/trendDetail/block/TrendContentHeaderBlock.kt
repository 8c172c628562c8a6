/*
 * Shows one voice trend at the top of a trend detail screen: it fills the header views from a
 * TrendBean, plays the trend's voice through the shared ZYVoicePlayer, and handles play, like,
 * share, report and delete. A bean comes in through refreshTrendContent and is kept in
 * mCurrentTrend, which the other methods read and change in place. User actions go to
 * UseTrendsViewModel as requests, and its LiveData results come back to the observers set up in
 * initViewModel, which update counters, send analytics events and redraw the views. Player and
 * share results arrive as EventBus events on the main thread. Each of these becomes a playStatus
 * change in notifyPlayChange or a new request. The init block attaches the play listener, then
 * observes the view models, then registers on EventBus, so callbacks can fire before any trend is
 * bound; for that reason the handlers check mCurrentTrend for null first.
 */
package com.dorvinia.squeak.usermodule.trendDetail.block

import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import cn.com.projectx.archDemo.base.BaseBlock
import com.airbnb.lottie.LottieAnimationView
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.views.widget.CircleProgressBar
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.event.TrendDeleteEvent
import com.dorvinia.squeak.common.base.event.TrendShareSuccessEvent
import com.dorvinia.squeak.common.base.event.VoicePlayerStateChangedEvent
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.BlurUtils
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer
import com.dorvinia.squeak.common.base.utils.kt.extention.toast
import com.dorvinia.squeak.common.base.utils.popmenu.ItemMenuModel
import com.dorvinia.squeak.common.base.utils.popmenu.ListPopupWindowExt
import com.dorvinia.squeak.common.base.view.enhancer.EnhancerImageView
import com.dorvinia.squeak.common.base.views.ChatAccusationUserView
import com.dorvinia.squeak.common.base.views.widgets.textsurface.utils.Utils
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.trendDetail.viewmodel.TrendDetailMainViewModel
import com.dorvinia.squeak.usermodule.usercenter.adapter.TrendPopmeuAdapter
import com.dorvinia.squeak.usermodule.usercenter.bean.TrendBaseItemModel
import com.dorvinia.squeak.usermodule.usercenter.bean.TrendBean
import com.dorvinia.squeak.usermodule.usercenter.bean.TrendOption
import com.dorvinia.squeak.usermodule.usercenter.viewmodel.UseTrendsViewModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * The block is created with the hosting activity, the header's root view and an IProvider. The
 * IProvider reports the list position and receives the delete and like-refresh callbacks.
 * containerView must be non-null, because every view lookup uses !! on it.
 */
class TrendContentHeaderBlock(
    var activity: BaseActivity,
    override val containerView: View?,
    private var mProvider: IProvider
) : BaseBlock(activity), LayoutContainer {

    /**
     * Kept in a field so that the report-result observer can close the dialog if it is still open.
     */
    private var mAccusationDialog: ChatAccusationUserView? = null
    /**
     * The bean currently on screen. It is null until the first refreshTrendContent and again after
     * this trend is deleted. Counters and play state are changed directly on this object.
     */
    private var mCurrentTrend: TrendBean? = null
    /**
     * Obtained through ViewModelProvider(activity), so any other code that asks the same activity
     * for UseTrendsViewModel gets this same instance.
     */
    private lateinit var mTrendContentViewModel: UseTrendsViewModel
    private lateinit var mMainViewModel: TrendDetailMainViewModel
    /**
     * initView only attaches a click listener. The listener reaches mTrendContentViewModel only
     * when tapped, which happens after initViewModel has set it.
     */
    init {
        initView()
        initViewModel()
        // Registration lets the @Subscribe methods below receive player, share and delete events.
        EventBus.getDefault().register(this)
    }

    private fun initViewModel() {
        mMainViewModel = ViewModelProvider(activity).get(TrendDetailMainViewModel::class.java)
        mTrendContentViewModel =
            ViewModelProvider(activity).get(
                UseTrendsViewModel::class.java)
        // A true value shows the progress dialog and false hides it. A null value does neither.
        mTrendContentViewModel.showLoadingLiveData.observe(activity) {
            if (it == true) {
                activity.showProgressDialog(false)
            } else if (it == false) {
                activity.dismissProgressDialog()
            }
        }

        // Handles the result of requestAccusation. Any open report dialog is closed first, whether
        // the request succeeded or failed.
        mTrendContentViewModel.mTrendReportLiveData.observe(activity) {
            mAccusationDialog?.let { dialog ->
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            }
            // The result data is parsed as a JSON object. optString returns an empty string for a
            // missing key, so absent fields are sent to analytics as empty values.
            val trendReportResult = JSONObject(it.data as String)
            if (it.isSuccess) {
                ResUtil.getString(R.string.accusation_user_success).toast()
                ZYUmsAgentUtil.onEvent(
                    "EVENT_MOMENT_REPORT_CLICK",
                    "momentId",
                    trendReportResult.optString("trendId"),
                    "momentType",
                    "soundrecord",
                    "toUserId",
                    trendReportResult.optString("toUserId"),
                    "titleName",
                    trendReportResult.optString("trendText"),
                    "type",
                    trendReportResult.optString("reason"),
                    "userType",
                    trendReportResult.optString("userType")
                )
            } else {
                // Every failed report shows the no-network toast, whatever the actual cause was.
                ResUtil.getString(R.string.no_net).toast()
            }
        }

        // Handles the result of requestDeleteTrendById, which handleTrendDelete starts after the
        // user confirms.
        mTrendContentViewModel.mTrendDeleteLiveData.observe(activity) {
            if (it.isSuccess) {
                mCurrentTrend?.let { trend ->

                    ZYUmsAgentUtil.onEvent(
                        "EVENT_MOMENT_DELETE_CLICK",
                        "momentId",
                        trend.treadId,
                        "momentType",
                        "soundrecord",
                        "titleName",
                        trend.trendContent.title,
                        "result",
                        "successful",
                        "errorType",
                        ""
                    )
                    // This block is registered on EventBus too, so onEventTrendDelete below
                    // receives this event. It calls mProvider.deleteTrend and clears
                    // mCurrentTrend.
                    EventBus.getDefault().post(TrendDeleteEvent(trend.treadId))
                }

                // The success toast is shown even when no trend is bound.
                ResUtil.getString(R.string.删除成功).toast()
            } else {
                // On failure the trend stays bound, and a "failed" delete event is sent if a trend
                // is present.
                mCurrentTrend?.let { trend ->
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_MOMENT_DELETE_CLICK",
                        "momentId",
                        trend.treadId,
                        "momentType",
                        "soundrecord",
                        "titleName",
                        trend.trendContent.title,
                        "result",
                        "failed",
                        "errorType",
                        "删除失败"
                    )
                }
                ResUtil.getString(R.string.删除失败).toast()
            }
        }

        // Handles results of requestOperationTrendAction. Failed results, or results with no bound
        // trend, are ignored.
        mTrendContentViewModel.mTrendOperationLiveData.observe(activity){ trendoperationResp ->
            mCurrentTrend?.let {
                if (!trendoperationResp.isSuccess || mCurrentTrend == null) {
                    return@observe
                }
                when (trendoperationResp.trendOption) {
                    TrendOption.LIKE -> {
                        // The like event is sent only when the detail page's trend owner id equals
                        // this trend's userId. likeCount was already changed in clickLikeHandle,
                        // so the count is not touched here.
                        if(mMainViewModel.mCurrentTrendInfo.value?.trendUserId == mCurrentTrend!!.userId ){
                            ZYUmsAgentUtil.onEvent(
                                "EVENT_MOMENT_LIKE_CLICK",
                                "momentId",
                                mCurrentTrend!!.treadId,
                                "momentType",
                                "soundrecord",
                                "toUserId",
                                mCurrentTrend!!.userId,
                                "userType",
                                mCurrentTrend!!.userType,
                                "titleName",
                                mCurrentTrend!!.trendContent.title,
                                "actionType",
                                1
                            )
                        }

                    }
                    // Mirrors the LIKE branch, sending actionType 0 instead of 1.
                    TrendOption.UNLIKE -> {
                        if(mMainViewModel.mCurrentTrendInfo.value?.trendUserId == mCurrentTrend!!.userId ){
                            ZYUmsAgentUtil.onEvent(
                                "EVENT_MOMENT_LIKE_CLICK",
                                "momentId",
                                mCurrentTrend!!.treadId,
                                "momentType",
                                "soundrecord",
                                "toUserId",
                                mCurrentTrend!!.userId,
                                "userType",
                                mCurrentTrend!!.userType,
                                "titleName",
                                mCurrentTrend!!.trendContent.title,
                                "actionType",
                                0
                            )
                        }

                    }
                    // listenCount grows only when isAutoPlay is true. clickPlayHandle sets the
                    // flag to true and scrollAutoPlayHandle sets it to false. Example: a tap sets
                    // the flag, the LISTENER success raises the count from 5 to 6, and the flag is
                    // cleared, so a later LISTENER result without a new tap leaves the count at 6.
                    TrendOption.LISTENER -> {
                        if(mCurrentTrend!!.isAutoPlay) {
                            mCurrentTrend!!.listenCount++
                            mTrendContentViewModel.refreshTrendData(mMainViewModel.mCurrentTrendInfo.value?.trendUserId?:0L,mCurrentTrend!!.treadId, mCurrentTrend!!)
                        }
                        mCurrentTrend!!.isAutoPlay = false
                    }
                    // shareCount is raised only here, after a successful SHARE request. That
                    // request is started by onEventTrendShareSuccess, not by clickShareHandle.
                    TrendOption.SHARE -> {
                        mCurrentTrend!!.shareCount++
                        mTrendContentViewModel.refreshTrendData(mMainViewModel.mCurrentTrendInfo.value?.trendUserId?:0L,mCurrentTrend!!.treadId,mCurrentTrend!!)
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_MOMENT_SHARE_CLICK",
                            "momentId",
                            mCurrentTrend!!.treadId,
                            "momentType",
                            "soundrecord",
                            "toUserId",
                            mCurrentTrend!!.userId,
                            "titleName",
                            mCurrentTrend!!.trendContent.title,
                            "type",
                            trendoperationResp.shareSource,
                            "userType",
                            mCurrentTrend!!.userType
                        )
                    }
                    else -> {
                    }
                }
            }
        }

        // Refreshed counters are applied through handleRefreshData, which drops data for other
        // trends.
        mTrendContentViewModel.mTrendDtaRefreshLiveData.observe(activity) {
            handleRefreshData(it)
        }
    }

    /**
     * The play button is the only view that gets a listener in this block.
     */
    private fun initView() {
        val iftPlayOrPause = containerView!!.findViewById<IconFontTextView>(R.id.iftPlayOrPause)
        iftPlayOrPause.setOnClickListener {
            clickPlayHandle()
        }
    }

    /**
     * Does nothing when isVoiceAvaiable(true) fails or the trend has no voiceUrl. Otherwise the
     * header switches to BUFFERING at once, before the player answers, and the view model is asked
     * to toggle playback.
     */
    private fun clickPlayHandle() {
        if (!mTrendContentViewModel.isVoiceAvaiable(true)) {
            return
        }
        mCurrentTrend?.let {
            if (!TextUtils.isEmpty(it.trendContent.voiceUrl)) {
                it.isAutoPlay = true
                notifyPlayChange(TrendBean.PlayStatus.BUFFERING, 0, 0)
                // Marks the coming play or stop analytics event as "click" rather than "auto".
                // onEventVoicePlayerStateChanged clears the flag after it reports.
                it.isPlayFromClick = true
                mTrendContentViewModel.clickPlayOrPause(it.trendContent.voiceUrl, it)
            }
        }
    }

    /**
     * Updates the like state optimistically: the request is sent, then the count and enjoyTrend
     * flag are flipped locally before any result arrives. Example: likeCount 3 with enjoyTrend
     * false sends LIKE, sets likeCount to 4 and enjoyTrend to true. The changed bean is then
     * passed to refreshTrendData. If no trend info is loaded, the owner id passed is 0L.
     */
    fun clickLikeHandle() {
        mCurrentTrend?.let {
            if (it.enjoyTrend) {
                mTrendContentViewModel.requestOperationTrendAction(
                    it.treadId,
                    it.userId, TrendOption.UNLIKE, false
                )
                it.likeCount--
            } else {
                mTrendContentViewModel.requestOperationTrendAction(
                    it.treadId,
                    it.userId, TrendOption.LIKE, false
                )
                it.likeCount++
            }
            it.enjoyTrend = !it.enjoyTrend
            mTrendContentViewModel.refreshTrendData(mMainViewModel.mCurrentTrendInfo.value?.trendUserId?:0L,it.treadId,it)
        }
    }

    /**
     * Checks the network before the trend, so the no-network toast appears even when no trend is
     * bound.
     */
    fun clickMoreHandle(targetView: View) {
        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
            return
        }
        mCurrentTrend?.let {
            showPopMenu(targetView, it)
        }
    }

    /**
     * Only opens the share flow. The share count changes later, when TrendShareSuccessEvent leads
     * to a successful SHARE operation.
     */
    fun clickShareHandle() {
        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
            return
        }
        mCurrentTrend?.let {
            ModuleServiceUtil.ShareService.module.trendShare(
                activity,
                it.treadId,
                it.userId
            )
        }
    }

    /**
     * Hides the progress bar and play button first. Each status then shows only what it needs, so
     * BUFFERING ends with the spinner visible and the button hidden. Lottie calls are posted to
     * the view's queue, so they run after the current frame's work.
     */
    private fun handleTrendPlayStatus() {
        mCurrentTrend?.let {
            val trendLoadProgressbar = containerView!!.findViewById<CircleProgressBar>(R.id.trendLoadProgressbar)
            val iftPlayOrPause = containerView!!.findViewById<IconFontTextView>(R.id.iftPlayOrPause)
            val lottiePlay = containerView!!.findViewById<LottieAnimationView>(R.id.lottiePlay)
            val tvDuration = containerView!!.findViewById<TextView>(R.id.tvDuration)
            trendLoadProgressbar.visibility = View.GONE
            iftPlayOrPause.visibility = View.GONE
            when (it.playStatus) {
                TrendBean.PlayStatus.PLAY -> {
                    // PLAY and PLAY_PROGRESS use one icon glyph and STOP uses another.
                    iftPlayOrPause.text = "\ue069"
                    iftPlayOrPause.visibility = View.VISIBLE
                    lottiePlay.post {
                        lottiePlay.playAnimation()
                    }
                    // If checkDurationValidate rejects the server and local durations, the
                    // duration is hidden. Otherwise the full voiceDuration is shown.
                    if (!TrendBaseItemModel.checkDurationValidate(
                            it.trendContent.voiceDuration,
                            it.trendContent.localDuration.toLong()
                        )
                    ) {
                        tvDuration.visibility = View.GONE
                    } else if (it.trendContent.voiceDuration > 0 ) {
                        setDurationText(tvDuration, it.trendContent.voiceDuration)
                    }
                }
                TrendBean.PlayStatus.PLAY_PROGRESS -> {
                    iftPlayOrPause.text = "\ue069"
                    iftPlayOrPause.visibility = View.VISIBLE
                    if (!TrendBaseItemModel.checkDurationValidate(
                            it.trendContent.voiceDuration,
                            it.trendContent.localDuration.toLong()
                        )
                    ) {
                        tvDuration.visibility = View.GONE
                    } else if (it.trendContent.voiceDuration > 0) {
                        // Returns early when the reported position is past the local duration,
                        // which keeps the previous text. Otherwise the remaining time is shown.
                        // Example: voiceDuration 15000 and currentDuration 4200 give 10800 ms,
                        // which displays as "10s".
                        if (it.trendContent.localDuration < it.trendContent.currentDuration) {
                            return
                        }
                        setDurationText(
                            tvDuration,
                            it.trendContent.voiceDuration - it.trendContent.currentDuration
                        )
                    }

                }
                // Resets the animation to its first frame and shows the full duration again.
                // Unlike PLAY, it shows the duration without calling checkDurationValidate.
                TrendBean.PlayStatus.STOP -> {
                    iftPlayOrPause.text = "\ue06c"
                    iftPlayOrPause.visibility = View.VISIBLE
                    trendLoadProgressbar.visibility = View.GONE
                    Logz.d("停止lottiePlay")
                    lottiePlay.post {
                        lottiePlay.cancelAnimation()
                        lottiePlay.progress = 0F
                    }

                    if (it.trendContent.voiceDuration > 0) {
                        setDurationText(tvDuration, it.trendContent.voiceDuration)
                    }
                }
                // The progress is reset right away and again after the posted cancel, so the
                // animation is at frame 0 both now and after cancelAnimation runs.
                TrendBean.PlayStatus.BUFFERING -> {
                    lottiePlay.post {
                        lottiePlay.cancelAnimation()
                        lottiePlay.progress = 0F
                    }
                    lottiePlay.progress = 0F
                    trendLoadProgressbar.visibility = View.VISIBLE
                    Logz.d("停止lottiePlay-缓冲")
                }
                else -> {
                }
            }
        }
    }

    /**
     * Converts milliseconds to whole seconds by integer division and pads single digits to two
     * places. Examples: 9500 gives "09s" and 42000 gives "42s". Division truncates toward zero, so
     * -500 still gives "00s". Only values of -1000 or below leave the text unchanged.
     */
    private fun setDurationText(tvDuration: TextView, millisUntilFinished: Long) {
        val duration = millisUntilFinished / 1000
        if (duration < 0) {
            return
        }
        if (duration < 10) {
            tvDuration.text = "0" + duration + "s"
        } else {
            tvDuration.text = duration.toString() + "s"
        }
    }

    /**
     * A zero or negative count makes the view INVISIBLE rather than GONE, so its layout space is
     * kept.
     */
    private fun handleTrendListenCount(trendBean: TrendBean) {
        val tvTrendListenerCount = containerView!!.findViewById<TextView>(R.id.tvTrendListenerCount)
        if (trendBean.listenCount > 0) {
            tvTrendListenerCount.visibility = View.VISIBLE
            tvTrendListenerCount.text =
                TrendBaseItemModel.formatCount(trendBean.listenCount)
        } else {
            tvTrendListenerCount.visibility = View.INVISIBLE
        }
    }

    /**
     * Waits one second on the view model's main-thread scope, then plays only if voice is
     * available and the header is at visible position 0. The trend is captured when the coroutine
     * is launched. Any exception thrown while waiting or starting is printed and dropped.
     */
    private fun handleResume() {
        mCurrentTrend?.let {
            mTrendContentViewModel.myViewModelScope.launch(Dispatchers.Main) {
                try {
                    delay(1000)
                    Logz.d("TrendDetailBlock handleResume开始")
                    if (!mTrendContentViewModel.isVoiceAvaiable(false)) {
                        Logz.d("TrendDetailBlock no isVoiceAvailable")
                        return@launch
                    }
                    val visiblePos = mProvider.getVisiblePos()
                    Logz.d("TrendDetailBlock handleResume visiblePos == $visiblePos")
                    if (visiblePos == 0) {
                        Logz.d("TrendDetailBlock handleResume 开始播放")
                        notifyPlayChange(TrendBean.PlayStatus.BUFFERING, 0, 0)
                        ZYVoicePlayer.getInstance().playUrl(it.trendContent.voiceUrl, true)
                        cobub()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Applies refreshed counters only when both the detail page's trend owner id and the trend id
     * match the bound bean. It copies five fields into that bean, redraws the views, and asks the
     * provider to refresh the like display.
     */
    private fun handleRefreshData(trendDtaRefreshWrapper: UseTrendsViewModel.TrendDtaRefreshWrapper) {
        if (mMainViewModel.mCurrentTrendInfo.value?.trendUserId != trendDtaRefreshWrapper.trendUserId) {
            return
        }
        mCurrentTrend?.let {
            if (it.treadId != trendDtaRefreshWrapper.trendId) {
                return
            }
            Logz.d("TrendDetailBlock handleRefreshData 更新数据")
            it.listenCount = trendDtaRefreshWrapper.trendData.listenCount
            it.shareCount = trendDtaRefreshWrapper.trendData.shareCount
            it.likeCount = trendDtaRefreshWrapper.trendData.likeCount
            it.enjoyTrend = trendDtaRefreshWrapper.trendData.enjoyTrend
            it.doLikeAnim = trendDtaRefreshWrapper.trendData.doLikeAnim
            refreshTrendContent(it)
            mProvider.refreshLike()

        }
    }

    /**
     * Callbacks supplied by the host. getVisiblePos decides auto-play: 0 plays, and in
     * scrollAutoPlayHandle a value above 1 stops. deleteTrend runs when the bound trend is
     * deleted. refreshLike runs after counters are refreshed.
     */
    interface IProvider {
        fun getVisiblePos(): Int
        fun deleteTrend()
        fun refreshLike()
    }

    /**
     * Writes the status and the position and duration into the bound bean, then redraws through
     * refreshTrendContent. Every progress update therefore also reloads the portrait and cover
     * images.
     */
    private fun notifyPlayChange(
        playStatus: TrendBean.PlayStatus,
        currentPosition: Int,
        localDuration: Int
    ) {
        mCurrentTrend?.run {
            this.playStatus = playStatus
            this.trendContent.currentDuration = currentPosition
            this.trendContent.localDuration = localDuration
            refreshTrendContent(this)
        }
    }

    /**
     * Ignores events for any URL other than the bound trend's voiceUrl.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventVoicePlayerStateChanged(event: VoicePlayerStateChangedEvent) {
        mCurrentTrend?.run {
            if (this.trendContent.voiceUrl == event.url) {
                // status 3: playing, 4: stopped, 7: progress update
                if (event.status == 3 && !isOnResume()
                ) {
                    // A play that starts while the page is not resumed is stopped immediately. A
                    // bean already in STOP is left alone.
                    if (this.playStatus != TrendBean.PlayStatus.STOP) {
                        Logz.d("TrendDetailBlock onEventVoice 当前页面不可见，停止播放")
                        ZYVoicePlayer.getInstance().stopPlay()
                        notifyPlayChange(TrendBean.PlayStatus.STOP, 0, 0)
                    }
                } else {
                    // While not resumed, events other than "playing" are ignored.
                    if (isOnResume()) {
                        when (event.status) {
                            3 -> {
                                ZYUmsAgentUtil.onEvent(
                                    "EVENT_MOMENT_PLAYER_CLICK",
                                    "momentId",
                                    this.treadId,
                                    "momentType",
                                    "soundrecord",
                                    "toUserId",
                                    this.userId,
                                    "userType",
                                    this.userType,
                                    "type",
                                    if (isPlayFromClick) "click" else "auto",
                                    "titleName",
                                    this.trendContent.title,
                                    "actionType",
                                    "play"
                                )
                                Logz.d("TrendDetailBlock onEventVoice 音频状态发生了CURRENT_STATUS_PLAYING")
                                // Clearing the flag here makes later plays report as "auto" until
                                // the next tap.
                                this.isPlayFromClick = false
                                notifyPlayChange(TrendBean.PlayStatus.PLAY, 0, 0)
                                // A LISTENER request is sent each time playback starts. Its
                                // successful result may raise listenCount in the operation
                                // observer.
                                mTrendContentViewModel.requestOperationTrendAction(
                                    this.treadId,
                                    this.userId,
                                    TrendOption.LISTENER,
                                    false
                                )
                            }
                            // The player's position and duration become currentDuration and
                            // localDuration, which handleTrendPlayStatus uses to compute the
                            // remaining time.
                            7 -> {
                                notifyPlayChange(
                                    TrendBean.PlayStatus.PLAY_PROGRESS,
                                    event.currentPosition,
                                    event.duration
                                )
                            }
                            4 -> {
                                ZYUmsAgentUtil.onEvent(
                                    "EVENT_MOMENT_PLAYER_CLICK",
                                    "momentId",
                                    this.treadId,
                                    "momentType",
                                    "soundrecord",
                                    "toUserId",
                                    this.userId,
                                    "userType",
                                    this.userType,
                                    "type",
                                    if (isPlayFromClick) "click" else "auto",
                                    "titleName",
                                    this.trendContent.title,
                                    "actionType",
                                    "stop"
                                )
                                Logz.d("TrendDetailBlock onEventVoice 音频状态发生了CURRENT_STATUS_STO")
                                this.isPlayFromClick = false
                                notifyPlayChange(TrendBean.PlayStatus.STOP, 0, 0)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Events with trend id 0 are dropped. Other events are forwarded as a SHARE operation,
     * carrying the share source for analytics.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTrendShareSuccess(event: TrendShareSuccessEvent) {
        if(event.trendID == 0L){
            return
        }
        mTrendContentViewModel.requestOperationTrendAction(event.trendID, event.trendUserId, TrendOption.SHARE, false, event.shareSource)

    }

    /**
     * Once the bound trend is deleted, mCurrentTrend becomes null, so later clicks and events do
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTrendDelete(event: TrendDeleteEvent) {
        val trendID = event.trendID
        mCurrentTrend?.let {
            if (trendID == it.treadId) {
                mProvider.deleteTrend()
                mCurrentTrend = null
            }
        }
    }

    /**
     * The menu always has exactly one item: report for other users' trends, delete for the user's
     * own. The 30dp side padding goes on the left for right-to-left layouts and on the right
     * otherwise.
     */
    private fun showPopMenu(targetView: View, trendBean: TrendBean) {
        val listPopupWindowExt = ListPopupWindowExt(activity)
        val expandItemList = ArrayList<ItemMenuModel>()
        if (!isMyTrend()) {
            expandItemList.add(
                ItemMenuModel(
                    R.id.trend_menu_report, "",
                    ResUtil.getString(R.string.live_layout_party_introduce_report)
                )
            )
        } else {
            expandItemList.add(
                ItemMenuModel(
                    R.id.trend_menu_delete, "",
                    ResUtil.getString(R.string.删除)
                )
            )
        }
        if (RTLUtil.isRTL()) {
            listPopupWindowExt.withPadding(
                Utils.dpToPx(30f).toInt(),
                Utils.dpToPx(8f).toInt(),
                0,
                Utils.dpToPx(8f).toInt()
            )
        } else {
            listPopupWindowExt.withPadding(
                0,
                Utils.dpToPx(8f).toInt(),
                Utils.dpToPx(30f).toInt(),
                Utils.dpToPx(8f).toInt()
            )
        }
        listPopupWindowExt.withAdapter(TrendPopmeuAdapter(expandItemList))
            .withAnchorView(targetView)
            .withDropDownGravity(Gravity.END)
            .withBackgroundDrawable(activity.resources?.getDrawable(R.drawable.shape_bg_party_close_window))
            .withVerticalOffset(Utils.dpToPx(14f).toInt())
            .withOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
                val item = listPopupWindowExt.adapter.getItem(position) as ItemMenuModel
                // The popup is closed before the chosen action opens its own dialog.
                if (listPopupWindowExt.isShowing) {
                    listPopupWindowExt.dismiss()
                }
                if (item.key == R.id.trend_menu_report) {
                    handleTrendReport(trendBean)
                }
                if (item.key == R.id.trend_menu_delete) {
                    handleTrendDelete(trendBean)
                }
            })
            .withSelector(activity.resources?.getDrawable(R.drawable.ripple_background_white))
        // The adapter is refreshed before show so the list reflects expandItemList.
        listPopupWindowExt.adapter.notifyDataSetChanged()
        listPopupWindowExt.show()
    }

    /**
     * A new dialog replaces the field each time. Picking a reason sends the report and closes the
     * dialog. The result observer also closes it if it is still showing.
     */
    private fun handleTrendReport(trendItem: TrendBean) {
        mAccusationDialog = ChatAccusationUserView(
            activity,
            R.style.AssusationDialog
        )
        mAccusationDialog?.setOnAccusationItemSelect { _, reason, msg, _ ->
            mTrendContentViewModel.requestAccusation(
                trendItem,
                reason,
                msg
            )
            mAccusationDialog?.dismiss()
        }
        mAccusationDialog?.show()
    }

    /**
     * Asks for confirmation first. On confirm, the shared player is stopped before the delete
     * request is sent, and the result is handled by the delete observer.
     */
    private fun handleTrendDelete(trendItem: TrendBean) {
        activity.showPosiNaviDialog(
            "", ResUtil.getString(R.string.确认删除),
            ResUtil.getString(R.string.live_party_waiting_component_cancel),
            ResUtil.getString(R.string.live_party_waiting_component_sure),
            {
                ZYVoicePlayer.getInstance().stopPlay()
                mTrendContentViewModel.requestDeleteTrendById(trendItem.treadId)
            }, false
        )
    }

    /**
     * If formatting or the view lookup throws, the time view is hidden instead.
     */
    private fun handleTrendUpdateTime(trendBean: TrendBean) {
        try {
            val tvTrendTime = containerView!!.findViewById<TextView>(R.id.tvTrendTime)
            tvTrendTime.visibility = View.VISIBLE
            tvTrendTime.text = TrendBaseItemModel.timeLogic(trendBean.updateTime)
        } catch (e: Exception) {
            e.printStackTrace()
            containerView!!.findViewById<TextView>(R.id.tvTrendTime).visibility = View.GONE
        }
    }
    /**
     * Compares ids with null-safe equality. If no trend is bound and no user info is available,
     * both sides are null and the result is true.
     */
    fun isMyTrend(): Boolean {
        return mCurrentTrend?.userId == UserManager.mineUserInfo?.id
    }

    /**
     * Marks the bean STOP and stops the shared player whatever it is playing.
     */
    override fun onPause() {
        super.onPause()
        mCurrentTrend?.run {
            notifyPlayChange(TrendBean.PlayStatus.STOP, 0, 0)
        }
        ZYVoicePlayer.getInstance().stopPlay()
    }

    /**
     * Resuming schedules the delayed auto-play in handleResume.
     */
    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        handleResume()
    }

    /**
     * Passes the bean's final counters to refreshTrendData before the base class handles
     * destruction.
     */
    override fun onDestroy() {
        mCurrentTrend?.let {
            mTrendContentViewModel.refreshTrendData(mMainViewModel.mCurrentTrendInfo.value?.trendUserId?:0L,it.treadId,it)
        }
        super.onDestroy()
    }

    /**
     * Stores the bean first, so the other handlers see it even if binding fails later. Any
     * exception is printed, and the views not yet updated keep their old content.
     */
    fun refreshTrendContent(trend: TrendBean) {
        try {
            mCurrentTrend =trend
            val tvTrendName = containerView!!.findViewById<TextView>(R.id.tvTrendName)
            val ivPortrait = containerView!!.findViewById<ImageView>(R.id.ivPortrait)
            val trendContent = containerView!!.findViewById<AppCompatTextView>(R.id.trendContent)
            val ivTrendBg = containerView!!.findViewById<EnhancerImageView>(R.id.ivTrendBg)
            val rlPlayContainer = containerView!!.findViewById<RelativeLayout>(R.id.rlPlayContainer)
            val tvDuration = containerView!!.findViewById<TextView>(R.id.tvDuration)
            tvTrendName.text = TextUtils.getValibText(trend.name)
            LZImageLoader.getInstance().displayImage(
                PictureUtil.getImageThumbUrl(
                    trend.portrait,
                    60,
                    60
                ), ivPortrait, ImageOptionsModel.SUserConverOptions
            )
            trendContent.setText(
                TextUtils.getValibText(trend.trendContent.title)
            )
            var picUrl = ""
            if (!trend.trendContent.trendContentImageList.isNullOrEmpty()) {
                // Only the first image is used for the cover. When there is no image, the default
                // cover is shown.
                picUrl = trend.trendContent.trendContentImageList?.get(0)!!.imgUrl
            }
            if (TextUtils.isEmpty(picUrl)) {
                LZImageLoader.getInstance().displayImage(
                    R.mipmap.trend_cover_default, ivTrendBg,
                    ImageOptionsModel.TrendCoverOptions
                )
            } else {
                // The cover is passed to BlurUtils.blur with the value 60, and then set to crop to
                // fill the view.
                BlurUtils.blur(ivTrendBg.context, picUrl, ivTrendBg, 60)

                ivTrendBg.scaleType = ImageView.ScaleType.CENTER_CROP
            }
            if (!RTLUtil.isRTL()) {
                rlPlayContainer.setBackgroundResource(R.drawable.shape_trend_play_bg)
            } else {
                rlPlayContainer.setBackgroundResource(R.drawable.shape_trend_play_bg_rtl)
            }
            handleTrendListenCount(trend)
            handleTrendUpdateTime(trend)
            // Shows the full duration here. handleTrendPlayStatus runs last and may replace it
            // with the remaining time or hide it.
            tvDuration.visibility = View.GONE
            if (trend.trendContent.voiceDuration > 0) {
                tvDuration.visibility = View.VISIBLE
                setDurationText(tvDuration, trend.trendContent.voiceDuration)
            } else {
                tvDuration.visibility = View.GONE
            }

            handleTrendPlayStatus()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns false when no trend is bound.
     */
    fun isClickLike():Boolean{
        return mCurrentTrend?.enjoyTrend?:false
    }

    /**
     * Called as the list scrolls. At visible position 0, an exposure event is sent each call, and
     * playback starts unless the player is already playing any URL. Above position 1, playback is
     * stopped if it is running. Position 1, or any negative value, changes nothing.
     */
    fun scrollAutoPlayHandle() {
        Logz.d("TrendDetailBlock scrollAutoPlayHandle 开始")
        mCurrentTrend?.run {
            val visiblePos = mProvider.getVisiblePos()
            Logz.d("TrendDetailBlock scrollAutoPlayHandle visiblePos = $visiblePos")
            if (visiblePos == 0) {
                //自动播放
                cobub()
                if (ZYVoicePlayer.getInstance().isPlaying) {
                    //当前正在播放 直接返回
                    return@run
                }
                Logz.d("TrendDetailBlock scrollAutoPlayHandle 第一个item可见时播放")
                // Clearing isAutoPlay means the LISTENER result of this play does not raise
                // listenCount.
                this.isAutoPlay = false
                notifyPlayChange(TrendBean.PlayStatus.BUFFERING, 0, 0)
                ZYVoicePlayer.getInstance().playUrl(this.trendContent.voiceUrl, true)
            } else if (visiblePos > 1) {
                //暂停播放
                if (!ZYVoicePlayer.getInstance().isPlaying) {
                    //当前没有播放状态 直接返回
                    return@run
                }
                Logz.d("TrendDetailBlock scrollAutoPlayHandle 第一个item完全不可见时暂停")
                notifyPlayChange(TrendBean.PlayStatus.STOP, 0, 0)
                ZYVoicePlayer.getInstance().stopPlay()
            }
        }
    }

    /**
     * Sends the card exposure event for the bound trend, always with position 0 and source
     * "momentdetail".
     */
    private fun cobub() {
        mCurrentTrend?.run {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_MOMENT_CARD_EXPOSURE", "position", 0,"momentId",this.treadId, "momentType", "soundrecord","toUserId", this.userId,"titleName",this.trendContent.title,"userType",this.userType,"source", "momentdetail"
                )

        }
    }

    /**
     * Waits one second, then plays only if the page is resumed, the header is at visible position
     * 0 and voice is available. Any exception is printed and dropped.
     */
    fun firstPlayFromRequest() {//播放请求
        mTrendContentViewModel.myViewModelScope.launch(Dispatchers.Main) {
            try{
                delay(1000)
                Logz.d("TrendDetailBlock firstPlayFromRequest 开始")
                if(!isOnResume()){
                    return@launch
                }
                if(mProvider.getVisiblePos() == 0 && mTrendContentViewModel.isVoiceAvaiable(false)){
                    mCurrentTrend?.run {
                        Logz.d("TrendDetailBlock firstPlayFromRequest 播放")
                        notifyPlayChange(TrendBean.PlayStatus.BUFFERING, 0, 0)
                        ZYVoicePlayer.getInstance().playUrl(this.trendContent.voiceUrl, true)
                        cobub()
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

}
