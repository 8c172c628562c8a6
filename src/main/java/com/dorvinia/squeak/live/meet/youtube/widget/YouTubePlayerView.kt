/*
 * Hosts a web-based YouTube player in a WebView and draws its own overlay over it: title, cover,
 * play and seek icons, a seek bar and time labels. Commands such as load, cue, play, pause and
 * seek go through the controller bridge. Commands issued before the player is ready, or before a
 * video has reported a state, are queued by name and run later. Player events come back through
 * the callback set in initView, update playerState, currentTime and totalTime, and are passed on
 * to playerCallback. Timed work runs in viewScore, which lives from attach to detach or destroy.
 */
package com.dorvinia.squeak.live.meet.youtube.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.dp
import com.dorvinia.squeak.base.base.views.widget.CircleProgressBar
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.manager.PartyCommonConfigManager
import com.dorvinia.squeak.live.meet.youtube.OperateType
import com.dorvinia.squeak.live.meet.youtube.webview.PlayerCode
import com.dorvinia.squeak.live.meet.youtube.webview.YouTubeCallback
import com.dorvinia.squeak.live.meet.youtube.webview.YouTubePlayerBridge
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Uses the configured playerUrl when there is one, else a built-in default, and appends the player
 * options as the playerParams query value. The options ask for autoplay, no native controls and a
 * full-size player.
 */
private fun getUrl(): String {
    val playerUrl = PartyCommonConfigManager.youTubeConfig?.playerUrl
        ?: "https://player.example/youtube-player/"
    // Uri.encode escapes the braces, quotes and whitespace, so the whole JSON travels as a single
    // query value.
    val params = Uri.encode(
        """{
              "height": "100%",
              "playerVars": {
                "autohide": 0,
                "autoplay": 1,
                "controls": 0,
                "fs": 0,
                "modestbranding": 1,
                "playsinline": 0,
                "showinfo": 0
              },
              "width": "100%"
            }"""
    )
    return "$playerUrl?playerParams=$params"
}

/**
 * The layout is inflated in init, so every findViewById in this class resolves against
 * layout_youtube_player. The view also serves as its own LayoutContainer.
 */
class YouTubePlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LayoutContainer {

    companion object {
        const val TAG = "YouTubePlayerView"
        const val FUNCTION_LOAD_AND_PLAY = "loadAndPlay"
        const val FUNCTION_CUE_VIDEO = "cueVideo"
        const val FUNCTION_PAUSE = "pause"
        const val FUNCTION_MUTE = "mute"
        const val FUNCTION_UN_MUTE = "unMute"
        const val FUNCTION_SEEK_TO = "seekTo"
        const val FUNCTION_PLAY = "play"
        const val FUNCTION_ADD_SEEK_BAR = "addSeekBar"
    }

    /**
     * Holds the target of a seek made while not playing, or -1 when there is none. onPlayTime uses
     * it to drop stale position reports, and it is volatile so writes from any thread are visible.
     */
    @Volatile
    private var seekToTime: Long = -1L
    private var isDisableFloatUi: Boolean = false
    /**
     * Holds every coroutine this view launches. It is null until the first attach, and it is
     * cancelled but not replaced on detach, so launches after detach do nothing until the next
     * attach.
     */
    private var viewScore: CoroutineScope? = null
    private var playerUrl: String? = null
    /**
     * pause() sets this and every onStateChange clears it, so it is true only between a pause
     * request and the next state event.
     */
    var isPositivePause = false
    var partyId: Long = 0L
    /**
     * True while setToBackGroundMode runs its simulated clock. While it holds, loads become cues
     * and the player's real time reports do not touch the UI.
     */
    var isInBackGroundMode = false
        private set
    private var hideUiJob: Job? = null
    private var syncTipsHideJob: Job? = null
    /**
     * True while the user drags the seek bar. It stops the overlay from hiding and stops player
     * reports from overwriting the time text and progress.
     */
    private var isSeeking = false
    var isFullscreen = false
        private set
    private var isOperatorMode = false
    override val containerView: View = this
    private var isTouching = false
    var playingId: String? = null
        private set
    /**
     * Last known position in milliseconds. The internal setter lets extension functions in this
     * module, such as reportCurrentTimeOnPause, write it.
     */
    var currentTime: Long? = null
        internal set
    /**
     * Duration in milliseconds, taken from the load or cue arguments or from the player's duration
     * query. While it is null, seek-bar mapping and forward seeking do nothing.
     */
    var totalTime: Long? = null
        private set
    /**
     * Keeps the drawable taken off the seek bar while the controls are hidden, so showSeekBarThumb
     * and destroy can put it back.
     */
    private var seekBarThumb: Drawable? = null
    var playerCallback: YouTubeCallback? = null
    var playerState: Int? = null
        private set
    /**
     * Set only in onReady and never cleared here, so once the player is ready callWhenPlayerReady
     * runs blocks at once.
     */
    private var isPlayerReady = false
    /**
     * Keyed by function name, so a second request of the same kind replaces the pending one. The
     * linked map keeps first-insertion order when the queue is flushed.
     */
    private val onPlayerReadyCallbackMap = linkedMapOf<String, () -> Unit>()
    /**
     * Blocks wait here until playerState becomes non-null. A load or a cue resets playerState to
     * null, so later calls queue again until the new video reports a state.
     */
    private val onVideoReadyCallbackMap = linkedMapOf<String, () -> Unit>()
    /**
     * Told of the user's play, pause and seek actions, with the video id, the operation and a time
     * in milliseconds.
     */
    var positiveOperateVideoListener: ((playingId: String, operateType: OperateType, currentTime: Long) -> Unit)? = null
    var onPlayingIdChangedListener: ((playingId: String) -> Unit)? = null
    /**
     * Records the ids registered through setOnChildClickListener, so clearAllOnClickClickListener
     * can detach exactly those.
     */
    private var onClickListenerMap: MutableMap<Int, View.OnClickListener?>? = null
    var seekBar: SeekBar? = null
        set(value) {
            // If the built-in default bar is being replaced, its listener is detached and it is
            // hidden first. The new bar's thumb is then saved and its listener installed. Setting
            // null only detaches.
            if (field == findViewById<SeekBar>(R.id.defaultSeekBar)) {
                findViewById<SeekBar>(R.id.defaultSeekBar).setOnSeekBarChangeListener(null)
                findViewById<SeekBar>(R.id.defaultSeekBar).visibility = View.GONE
            }
            field = value
            seekBarThumb = value?.thumb
            value?.let {
                initSeekBar(it)
            }
        }
    private var deleyCheckPlayJob: Job? = null
    /**
     * The first access happens in initView during construction, so the bridge always wraps this
     * layout's WebView.
     */
    val controller: YouTubePlayerBridge by lazy { YouTubePlayerBridge(findViewById<WebView>(R.id.webViewYouTube)) }
    /**
     * The network-error overlay. It is inflated on a page error and removed again when the page
     * finishes loading.
     */
    private var errorView: View? = null
    /**
     * When false, analytics click events are skipped, but listener callbacks and player commands
     * still run.
     */
    var reportEvent = true
    private var backGroundTimerJob: Job? = null

    init {
        // Inflation must come before initView, because every step after it looks views up by id.
        inflate(context, R.layout.layout_youtube_player, this)
        initView()
    }

    /**
     * Only the built-in default bar is moved. In fullscreen it gets 40 dp start and end margins
     * and the centering space gets a 43 dp bottom margin; otherwise all three are 0. The params
     * are assigned back so the new margins are applied.
     */
    private fun adjustSeekBar(isFullscreen: Boolean) {
        if (seekBar != findViewById<SeekBar>(R.id.defaultSeekBar)) {
            return
        }
        val seekBar = seekBar?.layoutParams as ViewGroup.MarginLayoutParams
        val verticalSpace = findViewById<Space>(R.id.spaceSeekBarCenter).layoutParams as ViewGroup.MarginLayoutParams
        if (isFullscreen) {
            seekBar.setMarginStart(40.dp)
            seekBar.setMarginEnd(40.dp)
            verticalSpace.bottomMargin = 43.dp
        } else {
            seekBar.setMarginStart(0)
            seekBar.setMarginEnd(0)
            verticalSpace.bottomMargin = 0
        }
        findViewById<Space>(R.id.spaceSeekBarCenter).layoutParams = verticalSpace
        this.seekBar?.layoutParams = seekBar
    }

    /**
     * Insets the overlay by moving four guidelines: 40/66/40/40 dp (top, bottom, start, end) in
     * fullscreen, and 12/18/16/16 dp otherwise.
     */
    private fun adjustView(isFullscreen: Boolean) {
        if (isFullscreen) {
            findViewById<Guideline>(R.id.guideTop).setGuidelineBegin(40.dp)
            findViewById<Guideline>(R.id.guideBottom).setGuidelineEnd(66.dp)
            findViewById<Guideline>(R.id.guideStart).setGuidelineBegin(40.dp)
            findViewById<Guideline>(R.id.guideEnd).setGuidelineEnd(40.dp)
        } else {
            findViewById<Guideline>(R.id.guideTop).setGuidelineBegin(12.dp)
            findViewById<Guideline>(R.id.guideBottom).setGuidelineEnd(18.dp)
            findViewById<Guideline>(R.id.guideStart).setGuidelineBegin(16.dp)
            findViewById<Guideline>(R.id.guideEnd).setGuidelineEnd(16.dp)
        }
        if (seekBar == findViewById<SeekBar?>(R.id.defaultSeekBar)) {
            adjustSeekBar(isFullscreen)
        }
    }

    private fun callAllPlayerReadyFunction() {
        onVideoReadyCallbackMap.values.forEach { it.invoke() }
    }

    private fun callAllVideoReadyFunction() {
        onVideoReadyCallbackMap.values.forEach { it.invoke() }
    }

    /**
     * Runs the block now if the player is ready; otherwise stores it under its name. Because a
     * second call with the same name overwrites the stored block, only the latest request of each
     * kind runs.
     */
    private fun callWhenPlayerReady(function: String, block: () -> Unit) {
        if (isPlayerReady) {
            block.invoke()
        } else {
            onPlayerReadyCallbackMap[function] = block
        }
    }

    private fun cancelHideFloatUiJob() {
        hideUiJob?.cancel()
    }

    /**
     * Called with true on paused, ended and cued states, and with false on playing and buffering.
     */
    private fun changePlayOrPauseIcon(toPlayIcon: Boolean) {
        if (toPlayIcon) {
            findViewById<IconFontTextView>(R.id.iftPlayOrPause).text = "\ue04e"
        } else {
            findViewById<IconFontTextView>(R.id.iftPlayOrPause).text = "\ue04d"
        }
    }

    /**
     * The overlay is shown at once, and again through viewScore after the pause block runs.
     * showFloatUi cancels the pending auto-hide, so after a pause the overlay stays until it is
     * tapped.
     */
    private fun clickPause() {
        pause {
            viewScore?.launch {
                showFloatUi()
            }
        }
        if (reportEvent) {
            ZYUmsAgentUtil.onEvent(
                "\$AppClick", "\$title", "youtube\u64ad\u653e\u5668", "\$element_name", "\u64ad\u653e",
                "page_type", "party", "page_business_id", partyId.toString(), "element_business_type", "pause"
            )
        }
        showFloatUi()
    }

    /**
     * Resetting playerState to null makes callWhenVideoReady queue commands until the newly cued
     * video reports a state.
     */
    private fun cueVideoInternal(playingId: String, startTime: Long = 0L) {
        playerState = null
        this.playingId = playingId
        controller.cueVideo(playingId, startTime)
        onPlayingIdChangedListener?.invoke(playingId)
        showFloatUi()
    }

    private fun hideControllerUi() {
        // Skipped while dragging, so the thumb is not pulled out from under the finger.
        if (isSeeking) {
            return
        }
        findViewById<IconFontTextView>(R.id.iftPlayOrPause).visibility = View.INVISIBLE
        findViewById<IconFontTextView>(R.id.iftSeekBack).visibility = View.INVISIBLE
        findViewById<IconFontTextView>(R.id.iftSeekForward).visibility = View.INVISIBLE
        hideSeekBarThumb()
    }

    private fun hideCoverImage() {
        if (findViewById<ImageView>(R.id.ivVideoCover).visibility != View.GONE) {
            findViewById<ImageView>(R.id.ivVideoCover).visibility = View.GONE
        }
        hideLoading()
    }

    /**
     * Outside fullscreen the seek bar stays visible; hideControllerUi only takes its thumb away
     * and disables it.
     */
    private fun hideFloatUi() {
        if (isSeeking) {
            return
        }
        findViewById<ConstraintLayout>(R.id.clFloatView).visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(R.id.clFloatView).setBackgroundColor(ResUtil.getColor(R.color.color_transparent))
        if (isFullscreen) {
            seekBar?.visibility = View.INVISIBLE
        }
        hideControllerUi()
    }

    /**
     * After 5000 ms it hides the overlay, unless a touch is still in progress. showFloatUi and a
     * touch-down cancel it through hideUiJob. Nothing is scheduled while viewScore is null.
     */
    private fun hideFloatUiAfter5s() {
        hideUiJob = viewScore?.launch(Dispatchers.Main) {
            delay(5000)
            if (isActive && !isTouching) {
                hideFloatUi()
            }
        }
    }

    private fun hideLoading() {
        findViewById<CircleProgressBar>(R.id.progressBarLoading).visibility = View.GONE
    }

    private fun hidePauseTips() {
        findViewById<TextView>(R.id.tvPauseTips).visibility = View.GONE
    }

    /**
     * The thumb is stored only while the bar still has one, so a second call does not overwrite
     * the saved drawable with null.
     */
    private fun hideSeekBarThumb() {
        seekBar?.isEnabled = false
        if (seekBar?.thumb != null) {
            seekBarThumb = seekBar?.thumb
            seekBar?.thumb = null
        }
    }

    private fun initIftView() {
        // In right-to-left layouts the glyphs of the two seek icons are swapped.
        if (RTLUtil.isRTL()) {
            findViewById<IconFontTextView>(R.id.iftSeekBack).text = "\ue944"
            findViewById<IconFontTextView>(R.id.iftSeekForward).text = "\ue98c"
        }
    }

    /**
     * The default argument is evaluated on each call, so the current config is read every time.
     * The url is kept so onYouTubeIframeAPIFailedToLoad can retry with it.
     */
    fun initPlayer(url: String = getUrl()) {
        playerUrl = url
        controller.initPlayer(url)
    }

    private fun initSeekBar(seekBar: SeekBar) {
        initSeekBarThump()
        seekBar.visibility = View.VISIBLE
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Maps progress to a time for the label only; no seek happens here. Example: max 1000,
            // progress 250, total 200000 ms gives 50000 ms, shown as 00:50.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val totalTime = totalTime
                if (totalTime != null) {
                    updateTimeText((totalTime * (progress / (seekBar.max * 1.0))).toLong())
                }
            }

            // The auto-hide is cancelled and the overlay kept up for as long as the finger is on
            // the bar.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                isSeeking = true
                cancelHideFloatUiJob()
                showFloatUi()
            }

            // Turns the final progress into milliseconds, reports the direction compared with
            // currentTime, seeks the player and notifies the listener with the target.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val totalTime = totalTime ?: return
                val progressTime = seekBar.progress / (seekBar.max * 1.0) * totalTime
                val toTime = progressTime.toLong()
                if (reportEvent) {
                    val direction = if ((currentTime ?: 0L) > toTime) "left" else "right"
                    ZYUmsAgentUtil.onEvent(
                        "\$AppClick", "\$title", "youtube\u64ad\u653e\u5668", "\$element_name",
                        "\u62d6\u52a8\u8fdb\u5ea6\u6761", "page_type", "party", "page_business_id",
                        partyId.toString(), "element_business_type", direction
                    )
                }
                controller.seekTo(toTime)
                // This also records seekToTime when the player is not playing, so onPlayTime
                // ignores positions older than the target.
                seekTo(toTime)
                val operateType = if (progressTime > (currentTime ?: 0L)) OperateType.GO_FORWARD else OperateType.GO_BACK
                playingId?.let { playingId ->
                    positiveOperateVideoListener?.invoke(playingId, operateType, toTime)
                }
                // Cleared before scheduling the hide, because hideFloatUi returns early while a
                // seek is in progress.
                isSeeking = false
                hideFloatUiAfter5s()
            }
        })
    }

    private fun initSeekBarThump() {
        // The thumb is shown only in operator mode; audiences see the bar without a draggable
        // handle.
        if (isOperatorMode) {
            showSeekBarThumb()
        } else {
            hideSeekBarThumb()
        }
    }

    private fun initView() {
        initWebView()
        // Every player event is routed to a private handler of the same name, which updates this
        // view before passing it on to playerCallback.
        controller.setPlayerCallback(object : YouTubeCallback {
            override fun onError(code: Int?) {
                this@YouTubePlayerView.onError(code)
            }

            override fun onPlayTime(time: Long?) {
                this@YouTubePlayerView.onPlayTime(time)
            }

            override fun onPlaybackQualityChange() {
                this@YouTubePlayerView.onPlaybackQualityChange()
            }

            override fun onPlayerPageError() {
                this@YouTubePlayerView.onPlayerPageError()
            }

            override fun onPlayerPageFinished() {
                this@YouTubePlayerView.onPlayerPageFinished()
            }

            override fun onReady() {
                this@YouTubePlayerView.onReady()
            }

            override fun onStateChange(state: Int?) {
                this@YouTubePlayerView.onStateChange(state)
            }

            override fun onYouTubeIframeAPIFailedToLoad() {
                this@YouTubePlayerView.onYouTubeIframeAPIFailedToLoad()
            }

            override fun onYouTubeIframeAPIReady() {
                this@YouTubePlayerView.onYouTubeIframeAPIReady()
            }
        })
        initIftView()
        initViewClickListener()
        hideControllerUi()
    }

    private fun initViewClickListener() {
        // Play is handled in the unstarted, cued, paused and ended states, and pause in the
        // playing state. Buffering or a null state ignores the tap.
        findViewById<IconFontTextView>(R.id.iftPlayOrPause).click {
            when (playerState) {
                PlayerCode.STATE_UNSTARTED, PlayerCode.STATE_CUED, PlayerCode.STATE_PAUSED, PlayerCode.STATE_ENDED -> {
                    if (reportEvent) {
                        ZYUmsAgentUtil.onEvent(
                            "\$AppClick", "\$title", "youtube\u64ad\u653e\u5668", "\$element_name",
                            "\u64ad\u653e", "page_type", "party", "page_business_id",
                            partyId.toString(), "element_business_type", "play"
                        )
                    }
                    play()
                    playingId?.let {
                        positiveOperateVideoListener?.invoke(it, OperateType.PLAY, currentTime ?: 0L)
                    }
                }
                PlayerCode.STATE_PLAYING -> {
                    clickPause()
                }
            }
        }
        findViewById<IconFontTextView>(R.id.iftSeekBack).click {
            if (reportEvent) {
                ZYUmsAgentUtil.onEvent(
                    "\$AppClick", "\$title", "youtube\u64ad\u653e\u5668", "\$element_name",
                    "\u5feb\u8fdb\u9000\u8bbe\u7f6e", "page_type", "party", "page_business_id",
                    partyId.toString(), "element_business_type", "rewind"
                )
            }
            // Seeks 5000 ms back, clamped at 0. Nothing happens until a position is known.
            val currentTime = currentTime ?: return@click
            val toTime = currentTime - 5000
            seekTo(if (toTime > 0) toTime else 0)
            playingId?.let { playingId ->
                positiveOperateVideoListener?.invoke(playingId, OperateType.GO_BACK, toTime)
            }
        }
        findViewById<IconFontTextView>(R.id.iftSeekForward).click {
            if (reportEvent) {
                ZYUmsAgentUtil.onEvent(
                    "\$AppClick", "\$title", "youtube\u64ad\u653e\u5668", "\$element_name",
                    "\u5feb\u8fdb\u9000\u8bbe\u7f6e", "page_type", "party", "page_business_id",
                    partyId.toString(), "element_business_type", "skip"
                )
            }
            // Seeks 5000 ms forward, clamped at totalTime: at 118000 of 120000 ms the seek goes to
            // 120000. Nothing happens without both times.
            val currentTime = currentTime ?: return@click
            val totalTime = totalTime ?: return@click
            val toTime = currentTime + 5000
            seekTo(if (toTime <= totalTime) toTime else totalTime)
            playingId?.let { playingId ->
                positiveOperateVideoListener?.invoke(playingId, OperateType.GO_FORWARD, toTime)
            }
        }
        // This callback sees every touch before the child views do. A touch-down holds the overlay
        // open, and a touch-up restarts the 5 s hide only while the video is playing.
        findViewById<PlayerRootConstraintLayout>(R.id.playerRoot).onDispatchTouchEventCallback = {
            if (it.action == MotionEvent.ACTION_DOWN) {
                isTouching = true
                cancelHideFloatUiJob()
            }
            if (it.action == MotionEvent.ACTION_UP) {
                isTouching = false
                if (playerState == PlayerCode.STATE_PLAYING) {
                    hideFloatUiAfter5s()
                }
            }
        }
        // A tap on the player area toggles the overlay. Showing it also schedules the auto-hide.
        findViewById<PlayerRootConstraintLayout>(R.id.playerRoot).click {
            if (findViewById<ConstraintLayout>(R.id.clFloatView).visibility == View.VISIBLE) {
                hideFloatUi()
            } else {
                showFloatUi()
                hideFloatUiAfter5s()
            }
        }
    }

    private fun initWebView() {
        // JavaScript is required by the player page. mediaPlaybackRequiresUserGesture false lets
        // autoplay start without a tap, and the transparent background leaves the cover and
        // overlay visible while the page loads.
        findViewById<WebView>(R.id.webViewYouTube).apply {
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            settings.apply {
                javaScriptEnabled = true
                loadsImagesAutomatically = true
                blockNetworkImage = false
                setSupportZoom(false)
                builtInZoomControls = true
                useWideViewPort = true
                domStorageEnabled = true
                databaseEnabled = true
                mediaPlaybackRequiresUserGesture = false
            }
            setBackgroundColor(Color.TRANSPARENT)
            background?.alpha = 0
        }
    }

    /**
     * The play button's visibility stands for the whole control set, because the controls are
     * shown and hidden together.
     */
    private fun isControllerUiShow() = findViewById<IconFontTextView>(R.id.iftPlayOrPause).visibility == View.VISIBLE

    private fun loadAndPlayInternal(playingId: String, startTime: Long = 0L) {
        // In background mode the video is cued instead of loaded, so nothing starts playing while
        // time is being simulated.
        if (isInBackGroundMode) {
            cueVideoInternal(playingId, startTime)
            return
        }
        playerState = null
        this.playingId = playingId
        controller.loadVideo(playingId, startTime)
        onPlayingIdChangedListener?.invoke(playingId)
        showFloatUi()
    }

    /**
     * Pads to two digits: 7 gives "07" and 42 gives "42". Values of 100 or more are not cut.
     */
    private fun numTo2String(num: Long): String {
        return if (num < 10) {
            "0$num"
        } else {
            "$num"
        }
    }

    private fun onError(code: Int?) {
        // The cover and spinner are removed so whatever the player page shows for the error is
        // visible.
        hideCoverImage()
        playerCallback?.onError(code)
    }

    /**
     * @param isFromBgMock true when the time is simulated by the background-mode timer
     */
    private fun onPlayTime(time: Long?, isFromBgMock: Boolean = false) {
        // Reports within 100 ms of currentTime are dropped, for example 10050 against 10000. A
        // null time counts as 0.
        if (abs((time ?: 0L) - (currentTime ?: 0L)) <= 100) {
            return
        }
        // While a seek target is pending and the player is not playing, only a report equal to the
        // target gets through. The target is cleared once a report passes.
        if (seekToTime > 0 && (time == null || seekToTime != time) && !isPlaying()) {
            return
        }
        seekToTime = -1L
        playerCallback?.onPlayTime(time)
        // In background mode real reports still reach playerCallback but leave the UI alone; only
        // the simulated clock moves it.
        if (isInBackGroundMode && !isFromBgMock) {
            return
        }
        time?.let {
            currentTime = it
            if (!isSeeking) {
                updateTimeText(it)
            }
            totalTime?.let { totalTime ->
                seekBar?.let { seekBar ->
                    val progress = (it / (totalTime * 1.0) * seekBar.max).toInt()
                    if (!isSeeking) {
                        seekBar.progress = progress
                    }
                }
            }
        }
    }

    private fun onPlaybackQualityChange() {
        playerCallback?.onPlaybackQualityChange()
    }

    private fun onPlayerPageError() {
        // The error view is inflated once and then reused. Its retry button shows a spinner and
        // calls initPlayer with its default url, not the stored playerUrl.
        if (errorView == null) {
            errorView = LayoutInflater.from(context).inflate(R.layout.layout_week_net_youtube_player, null, false)
            errorView?.findViewById<View>(R.id.cl_btn)?.click {
                errorView?.findViewById<View>(R.id.progressBar)?.visibility = View.VISIBLE
                initPlayer()
            }
            addView(errorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            errorView?.visibility = View.VISIBLE
        }
        errorView?.findViewById<View>(R.id.progressBar)?.visibility = View.GONE
        seekBar?.visibility = View.GONE
        // The overlay is disabled so taps cannot bring it up over the error view.
        disableFloatUi()
    }

    /**
     * Removes the error view entirely, so the next page error inflates a fresh one, and re-enables
     * the overlay.
     */
    private fun onPlayerPageFinished() {
        errorView?.visibility = View.GONE
        errorView?.findViewById<View>(R.id.progressBar)?.visibility = View.GONE
        enableFloatUi()
        seekBar?.visibility = View.VISIBLE
        errorView?.let {
            removeView(it)
            errorView = null
        }
    }

    private fun onReady() {
        // The flag is set before the queue runs, so blocks that call callWhenPlayerReady again run
        // at once instead of being queued into a map that is about to be cleared.
        isPlayerReady = true
        onPlayerReadyCallbackMap.values.forEach { it.invoke() }
        removeAllCallWhenPlayerReady()
        playerCallback?.onReady()
    }

    private fun onStateChange(state: Int?) {
        // The state is stored first, so isPlaying and callWhenVideoReady already see it in the
        // handlers below.
        playerState = state
        playerCallback?.onStateChange(state)
        when (state) {
            PlayerCode.STATE_PLAYING -> {
                if (isOperatorMode && !isControllerUiShow()) {
                    showControllerUi()
                }
                changePlayOrPauseIcon(false)
                // The duration is queried again on each start of playback, because
                // loadAndPlayVideo's totalTime is only the caller's value.
                requestTotalTime()
                hideFloatUiAfter5s()
                hideCoverImage()
                callAllVideoReadyFunction()
                removeAllCallWhenVideoReady()
            }
            PlayerCode.STATE_PAUSED -> {
                changePlayOrPauseIcon(true)
                hideCoverImage()
                callAllVideoReadyFunction()
                removeAllCallWhenVideoReady()
            }
            PlayerCode.STATE_BUFFERING -> {
                if (isOperatorMode && !isControllerUiShow()) {
                    showControllerUi()
                }
                changePlayOrPauseIcon(false)
            }
            PlayerCode.STATE_ENDED -> {
                // The bar is pushed to its end, since the last time report may arrive before the
                // very end.
                seekBar?.let { it.progress = it.max }
                changePlayOrPauseIcon(true)
                hideCoverImage()
                callAllVideoReadyFunction()
                removeAllCallWhenVideoReady()
            }
            PlayerCode.STATE_UNSTARTED -> {
                // The launched job only cancels and clears itself.
                hideControllerUi()
                deleyCheckPlayJob = viewScore?.launch(Dispatchers.Main) {
                    deleyCheckPlayJob?.cancel()
                    deleyCheckPlayJob = null
                }
            }
            PlayerCode.STATE_CUED -> {
                // A cued video has not played, so both times are queried here to fill the labels.
                requestTotalTime()
                requestCurrentTime()
                callAllVideoReadyFunction()
                removeAllCallWhenVideoReady()
                hideCoverImage()
                changePlayOrPauseIcon(true)
                if (isOperatorMode && !isControllerUiShow()) {
                    showControllerUi()
                }
            }
        }
        // Runs after every state event, including the ones the background timer sends.
        isPositivePause = false
    }

    /**
     * Retries after 500 ms with the last url unless the scope was cancelled, and tells
     * playerCallback at once. Each new failure schedules another retry.
     */
    private fun onYouTubeIframeAPIFailedToLoad() {
        viewScore?.launch(Dispatchers.Main) {
            delay(500)
            if (isActive) {
                playerUrl?.let { initPlayer(it) }
            }
        }
        playerCallback?.onYouTubeIframeAPIFailedToLoad()
    }

    private fun onYouTubeIframeAPIReady() {
        playerCallback?.onYouTubeIframeAPIReady()
    }

    private fun removeAllCallWhenPlayerReady() {
        onPlayerReadyCallbackMap.clear()
    }

    private fun removeAllCallWhenVideoReady() {
        onVideoReadyCallbackMap.clear()
    }

    private fun removeCallWhenPlayerReady(function: String) {
        onPlayerReadyCallbackMap.remove(function)
    }

    /**
     * The label is updated only if the job is still active once the query returns.
     */
    private fun requestCurrentTime() {
        viewScore?.launch(Dispatchers.Main) {
            currentTime = controller.getCurrentTime()
            if (isActive) {
                updateTimeText(currentTime ?: 0L)
            }
        }
    }

    private fun requestTotalTime() {
        viewScore?.launch(Dispatchers.Main) {
            totalTime = controller.getDuration()
            if (isActive) {
                updateTotalTimeText(totalTime)
            }
        }
    }

    /**
     * Does nothing outside operator mode, so audiences never get the controls.
     */
    private fun showControllerUi() {
        if (!isOperatorMode) {
            return
        }
        findViewById<IconFontTextView>(R.id.iftPlayOrPause).visibility = View.VISIBLE
        findViewById<IconFontTextView>(R.id.iftSeekBack).visibility = View.VISIBLE
        findViewById<IconFontTextView>(R.id.iftSeekForward).visibility = View.VISIBLE
        showSeekBarThumb()
    }

    /**
     * The spinner stays up until the first state event or an error calls hideCoverImage.
     */
    private fun showCoverImage(image: Any) {
        findViewById<ImageView>(R.id.ivVideoCover).visibility = View.VISIBLE
        Glide.with(context).load(image).into(findViewById<ImageView>(R.id.ivVideoCover))
        showLoading()
    }

    /**
     * Does nothing while the overlay is disabled. It cancels any pending auto-hide, so callers
     * that want the overlay to disappear must schedule hideFloatUiAfter5s again.
     */
    private fun showFloatUi() {
        if (isDisableFloatUi) {
            return
        }
        cancelHideFloatUiJob()
        findViewById<ConstraintLayout>(R.id.clFloatView).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clFloatView).setBackgroundColor(ResUtil.getColor(R.color.color_4c0000000))
        seekBar?.visibility = View.VISIBLE
        showControllerUi()
    }

    private fun showLoading() {
        findViewById<CircleProgressBar>(R.id.progressBarLoading).visibility = View.VISIBLE
    }

    private fun showPauseTips() {
        findViewById<TextView>(R.id.tvPauseTips).visibility = View.VISIBLE
    }

    /**
     * The thumb comes back only in operator mode and while the overlay is visible. thumbOffset 0
     * lets it reach both ends of the track.
     */
    private fun showSeekBarThumb() {
        if (!isOperatorMode) {
            return
        }
        if (findViewById<ConstraintLayout>(R.id.clFloatView).visibility != View.VISIBLE) {
            return
        }
        seekBarThumb?.let {
            seekBar?.thumb = it
        }
        seekBar?.isEnabled = true
        seekBar?.thumbOffset = 0
    }

    /**
     * The previous job is cancelled so rapid seeks keep the tip up. Each call shows it for 1000
     * ms.
     */
    private fun showSyncTips() {
        syncTipsHideJob?.cancel()
        syncTipsHideJob = viewScore?.launch(Dispatchers.Main) {
            findViewById<TextView>(R.id.tvSyncTips).visibility = View.VISIBLE
            delay(1000)
            if (isActive) {
                findViewById<TextView>(R.id.tvSyncTips).visibility = View.GONE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    /** A time the player reported outside its play-time events (on a pause): shown like a played time. */
    fun updateCurrentTime(time: Long?) {
        currentTime = time
        time?.let { updateTimeText(it) }
    }

    /**
     * Uses hours when totalTime, or the time itself when totalTime is null, exceeds one hour.
     * 3725000 ms shows 01:02:05 in a 90-minute video, and 125000 ms shows 02:05 otherwise.
     */
    private fun updateTimeText(time: Long) {
        val hour = time / (60 * 60 * 1000)
        val minutes = (time % (60 * 60 * 1000)) / (60 * 1000)
        val seconds = (time % (60 * 1000)) / 1000
        if ((totalTime ?: time) > 60 * 60 * 1000) {
            findViewById<TextView>(R.id.tvPlayedTime).text = "${numTo2String(hour)}:${numTo2String(minutes)}:${numTo2String(seconds)}"
        } else {
            findViewById<TextView>(R.id.tvPlayedTime).text = "${numTo2String(minutes)}:${numTo2String(seconds)}"
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateTotalTimeText(totalTime: Long?) {
        val time = totalTime ?: 0L
        val hour = time / (60 * 60 * 1000)
        val minutes = (time % (60 * 60 * 1000)) / (60 * 1000)
        val seconds = (time % (60 * 1000)) / 1000
        if (time > 60 * 60 * 1000) {
            findViewById<TextView>(R.id.tvTotalTime).text =
                "${numTo2String(hour)}:${numTo2String(minutes)}:${numTo2String(seconds)}"
        } else {
            findViewById<TextView>(R.id.tvTotalTime).text = "${numTo2String(minutes)}:${numTo2String(seconds)}"
        }
    }

    /**
     * A video counts as ready once it has reported any state since the last load or cue. Pending
     * blocks with the same name replace one another.
     */
    fun callWhenVideoReady(function: String, block: () -> Unit) {
        if (playerState != null) {
            block.invoke()
        } else {
            onVideoReadyCallbackMap[function] = block
        }
    }

    /**
     * Only clears listeners registered through setOnChildClickListener; listeners set directly on
     * views stay.
     */
    fun clearAllOnClickClickListener() {
        onClickListenerMap?.keys?.forEach {
            findViewById<View>(it)?.setOnClickListener(null)
        }
        onClickListenerMap?.clear()
    }

    /**
     * Drops the listeners that point at outside objects, so the host can release them before the
     * view goes away.
     */
    fun clearAllOutsideRef() {
        clearAllOnClickClickListener()
        onPlayingIdChangedListener = null
        positiveOperateVideoListener = null
    }

    /**
     * Title, cover and times are shown at once; the actual cue waits for player readiness.
     */
    fun cueVideo(id: String, title: String, coverImg: String?, startTime: Long, totalTime: Long) {
        showCoverImage(coverImg ?: "")
        findViewById<TextView>(R.id.tvTitle).text = title
        this.totalTime = totalTime
        this.currentTime = startTime
        updateTimeText(startTime)
        updateTotalTimeText(totalTime)
        callWhenPlayerReady(FUNCTION_CUE_VIDEO) {
            cueVideoInternal(id, startTime)
        }
    }

    /**
     * Cancels the scope and both queues, blanks the page (also through the analytics helper) and
     * destroys the WebView. The saved thumb goes back on the seek bar before it is released.
     * Assigning null runs the setter, which also detaches the default bar.
     */
    fun destroy() {
        viewScore?.cancel()
        onVideoReadyCallbackMap.clear()
        onPlayerReadyCallbackMap.clear()
        val webView = findViewById<WebView>(R.id.webViewYouTube)
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView, null, "", "text/html", "utf-8", null)
        findViewById<WebView>(R.id.webViewYouTube).clearHistory()
        findViewById<WebView>(R.id.webViewYouTube).destroy()
        seekBar?.visibility = View.GONE
        seekBar?.setOnSeekBarChangeListener(null)
        seekBarThumb?.let {
            seekBar?.thumb = it
        }
        seekBar = null
    }

    /**
     * This stays in force until enableFloatUi is called. Enabling it again does not show the
     * overlay by itself.
     */
    fun disableFloatUi() {
        isDisableFloatUi = true
        hideFloatUi()
    }

    fun disablePlayerClick() {
        findViewById<PlayerRootConstraintLayout>(R.id.playerRoot).setOnClickListener(null)
    }

    fun enableFloatUi() {
        isDisableFloatUi = false
    }

    suspend fun getVideoUrl(): String? {
        return controller.getVideoUrl()
    }

    fun hideCloseView() {
        findViewById<IconFontTextView>(R.id.iftClose).visibility = View.GONE
    }

    fun hidePlayListIcon() {
        findViewById<IconFontTextView>(R.id.iftPlaylist).visibility = View.GONE
    }

    fun hideReportView() {
        findViewById<IconFontTextView>(R.id.iftReport).visibility = View.GONE
    }

    fun isPlaying(): Boolean {
        return playerState == PlayerCode.STATE_PLAYING
    }

    /**
     * Shows the metadata at once. The load waits for player readiness and becomes a cue in
     * background mode.
     */
    fun loadAndPlayVideo(id: String, title: String, coverImg: String?, startTime: Long, totalTime: Long) {
        findViewById<TextView>(R.id.tvTitle).text = title
        this.totalTime = totalTime
        this.currentTime = startTime
        updateTimeText(startTime)
        updateTotalTimeText(totalTime)
        showCoverImage(coverImg ?: "")
        hidePauseTips()
        callWhenPlayerReady(FUNCTION_LOAD_AND_PLAY) {
            loadAndPlayInternal(id, startTime)
        }
    }

    fun mute() {
        callWhenPlayerReady(FUNCTION_MUTE) {
            controller.mute()
        }
    }

    /**
     * A new scope is made on each attach. SupervisorJob keeps one failing child from cancelling
     * the rest, and Main.immediate runs at once when already on the main thread.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewScore = CloseableCoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewScore?.cancel()
    }

    /**
     * When leaving fullscreen the seek bar is shown again, because hideFloatUi hides it only in
     * fullscreen.
     */
    fun onScreenChanged(isFullscreen: Boolean) {
        this.isFullscreen = isFullscreen
        if (isFullscreen) {
            findViewById<IconFontTextView>(R.id.iftFullscreen).text = "\ue92f"
        } else {
            findViewById<IconFontTextView>(R.id.iftFullscreen).text = "\ue94c"
            seekBar?.visibility = View.VISIBLE
        }
        adjustView(isFullscreen)
    }

    /**
     * The icon changes at once, before the player confirms. The callback runs right after the
     * pause command is sent, not after the player reports a paused state.
     */
    fun pause(showTips: Boolean = false, callback: (() -> Unit)? = null) {
        isPositivePause = true
        callWhenVideoReady(FUNCTION_PAUSE) {
            controller.pause()
            callback?.invoke()
        }
        changePlayOrPauseIcon(true)
        if (showTips) {
            showPauseTips()
        }
    }

    fun play() {
        callWhenVideoReady(FUNCTION_PLAY) {
            controller.play()
        }
        changePlayOrPauseIcon(false)
        hidePauseTips()
    }

    /**
     * When the player is not playing, the target is recorded so onPlayTime can filter out older
     * positions. withSyncTips shows the sync tip for one second.
     */
    fun seekTo(time: Long, withSyncTips: Boolean = false) {
        if (!isPlaying()) {
            seekToTime = time
            Logz.tag(TAG).d("========seekTo time : $seekToTime")
        }
        callWhenVideoReady(FUNCTION_SEEK_TO) {
            controller.seekTo(time)
        }
        if (withSyncTips) {
            showSyncTips()
        }
    }

    /**
     * Besides hiding the controls, it swaps the close and playlist icons for the report icon.
     */
    fun setAudienceMode() {
        isOperatorMode = false
        hideControllerUi()
        hideCloseView()
        hidePlayListIcon()
        showReportView()
    }

    fun setControllerTips(tips: String) {
        findViewById<LinearLayout>(R.id.llTitleBottomContainer).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvYoutubeOperatorTips).text = tips
    }

    /**
     * Going through the property runs the setter, which installs the seek listener and saves the
     * thumb.
     */
    fun setDefaultSeekBar() {
        findViewById<SeekBar>(R.id.defaultSeekBar).visibility = View.VISIBLE
        this@YouTubePlayerView.seekBar = findViewById(R.id.defaultSeekBar)
    }

    fun setFullscreenIconClickListener(onClickListener: OnClickListener?) {
        setOnChildClickListener(R.id.iftFullscreen, onClickListener)
    }

    fun setFullscreenIconEnable(enable: Boolean) {
        findViewById<IconFontTextView>(R.id.iftFullscreen).visibility = if (enable) View.VISIBLE else View.GONE
    }

    /**
     * The map is created on first use. A null listener is still recorded, so later clearing covers
     * it too.
     */
    fun setOnChildClickListener(id: Int, onClickListener: OnClickListener?) {
        findViewById<View>(id).setOnClickListener(onClickListener)
        onClickListenerMap = (onClickListenerMap ?: HashMap()).apply {
            put(id, onClickListener)
        }
    }

    fun setOperatorMode() {
        isOperatorMode = true
        showControllerUi()
        showCloseView()
        showPlayListIcon()
        hideReportView()
    }

    fun setToBackGroundMode(isInBackGround: Boolean) {
        // Entering is skipped when the player is already paused. Otherwise the player is paused
        // and currentTime advances by 1000 ms per second.
        if (isInBackGround && this.playerState != PlayerCode.STATE_PAUSED) {
            isInBackGroundMode = true
            // While in background the player is paused and playback time is simulated once per second
            backGroundTimerJob = viewScore?.launch(Dispatchers.Main) {
                this@YouTubePlayerView.pause()
                while (isActive && this@YouTubePlayerView.isInBackGroundMode) {
                    if (this@YouTubePlayerView.playerState != PlayerCode.STATE_ENDED) {
                        val time = (this@YouTubePlayerView.currentTime?:0L) + 1000
                        // Example: at 58000 of 60000 ms, the first tick reports 59000; on the
                        // next, 60000 reaches the total and the ENDED state is sent instead, after
                        // which the loop only waits.
                        if (time >= (this@YouTubePlayerView.totalTime?:0L)) {
                            this@YouTubePlayerView.onStateChange(PlayerCode.STATE_ENDED)
                        } else {
                            this@YouTubePlayerView.onPlayTime(time, true)
                        }
                        delay(1000L)
                    } else {
                        delay(1000L)
                    }
                }
            }
            return
        }

        // On return, the timer stops, the real player seeks to the simulated position and playback
        // resumes.
        if (isInBackGroundMode) {
            backGroundTimerJob?.cancel()
            isInBackGroundMode = false
            seekTo(this.currentTime ?: 0L)
            play()
        }
    }

    fun setVolume(volume: Int) {
        // Uses the FUNCTION_UN_MUTE key, so a pending volume change and a pending unMute replace
        // each other.
        callWhenPlayerReady(FUNCTION_UN_MUTE) {
            controller.setVolume(volume)
        }
    }

    fun showCloseView() {
        findViewById<IconFontTextView>(R.id.iftClose).visibility = View.VISIBLE
    }

    fun showPlayListIcon() {
        findViewById<IconFontTextView>(R.id.iftPlaylist).visibility = View.VISIBLE
    }

    fun showReportView() {
        findViewById<IconFontTextView>(R.id.iftReport).visibility = View.VISIBLE
    }

    fun unMute() {
        callWhenPlayerReady(FUNCTION_UN_MUTE) {
            controller.unMute()
        }
    }
}
