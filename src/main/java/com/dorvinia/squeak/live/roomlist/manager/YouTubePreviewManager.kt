/*
 * Drives inline YouTube previews inside room-list cards: it adds a player view to a card's
 * container, fetches the party's current video through a shared view model, and keeps the player
 * in line with the server's video, position and play state. List callbacks (bind, start, stop,
 * mute) come from SimplePreviewBinder, and updates also arrive from EventBus push events. The
 * `playingVideoLiveData` observer is shared state: `startYouTubePlayer` adds it and
 * `stopYouTubePlayer` removes it, which also decides `isInYouTubeMode`. Responses are applied only
 * to `provider.currHolder` and only while the owner is resumed.
 */
package com.dorvinia.squeak.live.roomlist.manager

import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseLzViewHolder
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.meet.viewmodel.DataPollingManager
import com.dorvinia.squeak.live.meet.youtube.webview.PlayerCode
import com.dorvinia.squeak.live.meet.youtube.webview.YouTubeCallback
import com.dorvinia.squeak.live.meet.youtube.widget.YouTubePlayerView
import com.dorvinia.squeak.live.roomlist.adapter.SimplePreviewBinder
import com.dorvinia.squeak.live.roomlist.adapter.StopPreviewReason
import com.dorvinia.squeak.live.roomlist.entity.RoomCardBean
import com.dorvinia.squeak.live.roomlist.viewmodels.YouTubePreviewViewModel
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlin.math.abs

class YouTubePreviewManager constructor(
    viewModelStoreOwner: ViewModelStoreOwner,
    private val lifecycleOwner: LifecycleOwner,
    private val provider: CurrentPreviewProvider

) : SimplePreviewBinder, LifecycleObserver {

    /**
     * The view model comes from the given store owner, so every manager built on that owner shares
     * one `playingVideoLiveData`.
     */
    private val viewModel = ViewModelProvider(viewModelStoreOwner)[YouTubePreviewViewModel::class.java]

    /**
     * This is true only between `startYouTubePlayer` and `stopYouTubePlayer`, when the LiveData
     * has an observer and the card's container holds a view. Observers are counted across the
     * whole LiveData, not per holder.
     */
    fun isInYouTubeMode(holder: BaseLzViewHolder<RoomCardBean>): Boolean {
        return viewModel.playingVideoLiveData.hasObservers() && ((holder.getView(R.id.flYouTubeContainer) as FrameLayout?)?.childCount ?: 0) > 0
    }

    /**
     * A recycled holder may still hold the previous card's player, so each bind tears it down
     * before showing new data.
     */
    override fun onBindViewHolder(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean?) {
        super.onBindViewHolder(holder, data)
        data?.let {
            stopYouTubePlayer(holder, data)
        }
    }

    /**
     * Returns null both when the container is empty and when its first child is some other view
     * type.
     */
    private fun getYouTubePlayerView(holder: BaseLzViewHolder<RoomCardBean>): YouTubePlayerView? {
        val flYouTubeContainer = holder.getView(R.id.flYouTubeContainer) as FrameLayout
        return flYouTubeContainer.run {
            if (childCount == 0) {
                return@run null
            }
            val youTubePlayerView = getChildAt(0)
            if (youTubePlayerView is YouTubePlayerView) {
                youTubePlayerView
            } else {
                null
            }
        }
    }

    init {
        // Removing before adding leaves this observer registered exactly once.
        this.lifecycleOwner.lifecycle.removeObserver(this)
        this.lifecycleOwner.lifecycle.addObserver(this)
        EventBus.getDefault().apply {
            // EventBus throws if a subscriber registers twice, so every registration checks first.
            if (!isRegistered(this@YouTubePreviewManager)) {
                register(this@YouTubePreviewManager)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // The construction step has already registered, so this check normally skips the call.
        EventBus.getDefault().apply {
            if (!isRegistered(this@YouTubePreviewManager)) {
                register(this@YouTubePreviewManager)
            }
        }
    }

    private fun isOnResumed(): Boolean {
        return lifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED
    }

    /**
     * Unregistering here stops EventBus from holding this manager after its owner is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        EventBus.getDefault().apply {
            unregister(this@YouTubePreviewManager)
        }
    }

    override fun onMute(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean) {
        super.onMute(holder, data)
        getYouTubePlayerView(holder)?.mute()
    }

    /**
     * Each container holds at most one player: a second call only makes the container visible
     * again and keeps the existing view.
     */
    private fun loadPlayerView(holder: BaseLzViewHolder<RoomCardBean>) {
        val flYouTubeContainer = holder.getView(R.id.flYouTubeContainer) as FrameLayout
        flYouTubeContainer.visibility = View.VISIBLE
        if (flYouTubeContainer.childCount > 0) {
            return
        }

        val youTubePlayerView = YouTubePlayerView(flYouTubeContainer.context).also { youTubePlayerView ->
            flYouTubeContainer.addView(youTubePlayerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            youTubePlayerView.initPlayer()
            youTubePlayerView.setAudienceMode()
            youTubePlayerView.hideReportView()
            youTubePlayerView.disablePlayerClick()
            youTubePlayerView.disableFloatUi()
            youTubePlayerView.setFullscreenIconEnable(false)
            // New players pick up the list's current mute state, so a card that starts while the
            // list is muted stays silent.
            if (provider.isMuted) {
                youTubePlayerView.mute()
            }
            youTubePlayerView.playerCallback = object : YouTubeCallback {

                override fun onStateChange(state: Int?) {
                    // Restarting on the ended state makes the preview loop instead of stopping on
                    // the last frame.
                    if (state == PlayerCode.STATE_ENDED) {
                        youTubePlayerView.play()
                    }
                }
            }
        }
    }

    override fun onStartPreview(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean) {
        super.onStartPreview(holder, data)
        // Only YouTube-mode rooms get a player here. This step creates the view but requests no
        // video; fetching happens in `startYouTubePlayer`.
        if (data.subPartyType != RoomModeBean.ROOM_MODE_YOUTUBE) {
            return
        }
        loadPlayerView(holder)
    }

    override fun onStopPreview(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean, reason: StopPreviewReason) {
        super.onStopPreview(holder, data, reason)
        stopYouTubePlayer(holder, data)
    }

    override fun onUnMute(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean) {
        super.onUnMute(holder, data)
        getYouTubePlayerView(holder)?.unMute()
    }

    @Subscribe
    fun onUpdateYouTubeEvent(event: DataPollingManager.UpdateYouTubeEvent) {
        Logz.tag("RoomCardPreviewManager").d("推送-YouTube数据更新请求")
        // Pushes for other parties, or those arriving while the owner is not resumed, are dropped
        // rather than queued.
        if (provider.currData?.partyId == event.partyId && isOnResumed()) {
            viewModel.requestCurrentPlayingVideo(event.partyId)
        }
    }

    fun startYouTubePlayer(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean) {
        // The guard stops a second observer being attached while a preview is already running.
        if (isInYouTubeMode(holder)) {
            return
        }
        // The stale response is cleared before observing so the new observer does not replay the
        // previous party's video, and the lambda skips the null itself.
        viewModel.playingVideoLiveData.postValue(null)
        loadPlayerView(holder)
        viewModel.requestCurrentPlayingVideo(data.partyId)
        viewModel.playingVideoLiveData.observe(lifecycleOwner) {
            if (isOnResumed() && it != null) {
                updateVideo(it)
            }
        }
    }

    private fun updateVideo(
        responseGetPlayingVideo: ZYPartyBusinessPtlbuf.ResponseGetPlayingVideo
    ) {
        val video = responseGetPlayingVideo.video
        // Responses go to whichever holder the provider calls current, which need not be the
        // holder passed to `startYouTubePlayer`; with none, the response is dropped.
        val holder = provider.currHolder ?: return
        val youTubePlayerView: YouTubePlayerView? = (holder.getView(R.id.flYouTubeContainer) as FrameLayout).run {
            if (childCount == 0) {
                return@run null
            }
            val youTubePlayerView = getChildAt(0)
            if (youTubePlayerView is YouTubePlayerView) {
                youTubePlayerView
            } else {
                null
            }
        }
        Logz.tag("RoomCardPreviewManager").d("updateVideo 1 ,serverVideoId : ${video.videoId},localPlayId : ${youTubePlayerView?.playingId},isLocalPlying:${youTubePlayerView?.isPlaying()}")

        // If the server's video differs from the local one, or nothing is loaded, the player loads
        // it at the server's progress. When the server is paused, it loads and then pauses at
        // once, so the frame matches without audio playing.
        if (video.videoId != null && youTubePlayerView?.playingId != video.videoId) {
            //未在播放或正在播放不是同一个视频
            if (video.isPlaying) {
                youTubePlayerView?.loadAndPlayVideo(
                    video.videoId,
                    video.videoTitle,
                    video.maxImgUrl,
                    video.playProgress,
                    video.duration
                )
            } else {
                youTubePlayerView?.loadAndPlayVideo(
                    video.videoId,
                    video.videoTitle,
                    video.maxImgUrl,
                    video.playProgress,
                    video.duration
                )
                youTubePlayerView?.pause(true)
            }
        } else if (video.videoId == youTubePlayerView?.playingId) {
            //正在播放的是同一个视频
            if (abs(video.playProgress - (youTubePlayerView?.currentTime ?: 0L)) > 500) {
                youTubePlayerView?.seekTo(video.playProgress, true)
            }
            Logz.tag("RoomCardPreviewManager").d("updateVideo 2")
            // Play state is only changed when the two sides differ, so repeated identical
            // responses cause no extra play or pause calls.
            if (video.isPlaying && youTubePlayerView?.isPlaying() != true) {
                youTubePlayerView?.play()
                Logz.tag("RoomCardPreviewManager").d("updateVideo 2.1")
            } else if (!video.isPlaying && youTubePlayerView?.playerState != PlayerCode.STATE_PAUSED) {
                youTubePlayerView?.pause(true)
                Logz.tag("RoomCardPreviewManager").d("updateVideo 2.2")
            }
        }
    }

    fun stopYouTubePlayer(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean) {
        // Observers are removed first so a response still in flight cannot reach a player that is
        // about to be destroyed. This also makes `isInYouTubeMode` false, letting a later start
        // run again.
        viewModel.playingVideoLiveData.removeObservers(lifecycleOwner)
        viewModel.playingVideoLiveData.postValue(null)
        val flYouTubeContainer = holder.getView(R.id.flYouTubeContainer) as FrameLayout
        val youTubePlayerView = flYouTubeContainer.run {
            if (childCount == 0) {
                return@run null
            }
            val youTubePlayerView = getChildAt(0)
            if (youTubePlayerView is YouTubePlayerView) {
                youTubePlayerView
            } else {
                null
            }
        }
        // The player is destroyed before its view leaves the container, and the container is then
        // hidden until `loadPlayerView` shows it again.
        youTubePlayerView?.destroy()
        flYouTubeContainer.removeAllViews()
        flYouTubeContainer.visibility = View.GONE
    }
}
