/*
 * Keeps one YouTube player view in step with the server's playing-video state while a group space
 * is open. On space entry it observes the sub-mode, the playing-video LiveData and the space info,
 * then loads group and space info once by turning LiveData emissions into suspended coroutine
 * results. Switching the sub-mode to YOUTUBE creates and shows the player and requests the current
 * video; any other mode clears that state and destroys the view. EventBus events either re-request
 * the playing video or replace a deleted one. On space exit the state is cleared, the view is
 * destroyed and any pending info fetch is cancelled.
 */
package com.dorvinia.squeak.live.groupspace.manager

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.base.base.kotlin.postWithThreadCheck
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleOwner
import com.dorvinia.squeak.base.base.space.lifecycle.MinimizeCode
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.live.groupspace.entity.GroupSpaceInfoEntity
import com.dorvinia.squeak.live.groupspace.entity.SubMode
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupInfoData
import com.dorvinia.squeak.live.groupspace.viewmodel.YouTubeStaticViewModel
import com.dorvinia.squeak.live.meet.viewmodel.DataPollingManager
import com.dorvinia.squeak.live.meet.yotubeselect.playlist.PlayingYouTubeDelete
import com.dorvinia.squeak.live.meet.youtube.webview.PlayerCode
import com.dorvinia.squeak.live.meet.youtube.webview.YouTubeCallback
import com.dorvinia.squeak.live.meet.youtube.widget.YouTubePlayerView
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.math.abs

/**
 * Registration with EventBus and the lifecycle manager happens once, in the init block, when the
 * object is first accessed.
 */
object GroupSpaceYouTubeManager : GroupSpaceLifecycleOwner() {
    const val TAG = "GroupSpaceYouTubeManager"

    private var spaceInfoObserver: Observer<GroupSpaceInfoEntity>? = null
    private val youtubeViewModel = YouTubeStaticViewModel()
    /**
     * Stops initData from starting another fetch; it becomes true only after both fetches finish,
     * and reset sets it back to false.
     */
    private var hasInit = false

    init {
        EventBus.getDefault().register(this)
        GroupSpaceLifecycleManager.registerLifecycle(this)
    }

    /**
     * Observers are attached before initData, so the info LiveData already has this owner as an
     * observer when the fetches start.
     */
    override fun onSpaceEnter() {
        super.onSpaceEnter()
        initViewModel()
        initObserver()
        initData()
    }

    private var spaceInfo: GroupSpaceInfoEntity? = null
    private var groupInfo: GroupInfoData? = null
    /**
     * The pending continuations are kept so that reset can cancel a fetch that is still waiting
     * when the space is exited.
     */
    private var groupInfoFetcher: CancellableContinuation<GroupInfoData>? = null
    private var spaceInfoFetcher: CancellableContinuation<GroupSpaceInfoEntity>? = null
    /**
     * Suspends until the first emission that is successful and has non-null data. Failed or empty
     * emissions are skipped and the observer stays attached. A value already held by the LiveData
     * is delivered as soon as this owner is active.
     */
    private suspend fun getSpaceInfo(): GroupSpaceInfoEntity = suspendCancellableCoroutine { continuation ->
        spaceInfoFetcher = continuation
        GroupSpaceInfoManager.mGroupSpaceInfoEntityLiveData.observe(this@GroupSpaceYouTubeManager, object : Observer<PostWrapper<GroupSpaceInfoEntity>> {
            override fun onChanged(resp: PostWrapper<GroupSpaceInfoEntity>?) {
                if (resp?.isSuccess == true) {
                    val data = resp.data ?: return
                    // After resuming, the field is cleared and the observer removed, so a later
                    // emission cannot resume the same continuation twice.
                    continuation.resume(data)
                    spaceInfoFetcher = null
                    GroupSpaceInfoManager.mGroupSpaceInfoEntityLiveData.removeObserver(this)
                }
            }
        })
    }

    /**
     * Any non-null group info resumes the caller, and null emissions are ignored.
     */
    private suspend fun getGroupInfo(): GroupInfoData = suspendCancellableCoroutine { continuation ->
        groupInfoFetcher = continuation
        GroupSpaceInfoManager.groupInfoLiveData.observe(this@GroupSpaceYouTubeManager, object : Observer<GroupInfoData?> {
            override fun onChanged(resp: GroupInfoData?) {
                val data = resp ?: return
                continuation.resume(data)
                groupInfoFetcher = null
                GroupSpaceInfoManager.groupInfoLiveData.removeObserver(this)
            }
        })
    }

    private fun initData() {
        if (hasInit) return
        // Both fetches are started before either is awaited, so waiting on group info does not
        // delay the space info request. If reset cancels a continuation, its await throws, and the
        // coroutine ends without setting hasInit.
        GlobalScope.launch(Dispatchers.Main) {
            val groupDeferred = async {
                getGroupInfo()
            }
            val spaceDeferred = async {
                getSpaceInfo()
            }

            groupInfo = groupDeferred.await()
            Logz.tag(TAG).d("init groupInfo 获取成功")

            spaceInfo = spaceDeferred.await()
            Logz.tag(TAG).d("init spaceInfo 获取成功")
            hasInit = true
        }
    }

    /**
     * Clears the view model's LiveData first, then closes YouTube mode, which destroys the view,
     * then resets the fetch state.
     */
    override fun onSpaceExit() {
        super.onSpaceExit()
        destroyViewModel()
        closeYoutubeMode()
        reset()
    }

    private fun initViewModel() {

    }

    private fun destroyViewModel() {
        youtubeViewModel.playingVideoLiveData.postWithThreadCheck(null)
        youtubeViewModel.switchPlayingLiveData.postWithThreadCheck(null)
    }

    private fun initObserver() {
        initSubModeObserver()
        initPlayingVideoObserver()
        initSpaceInfoObserver()
    }

    private fun initPlayingVideoObserver() {
        youtubeViewModel.playingVideoLiveData.observe(this) {
            // A null response, or a response with no video, leaves the player as it is.
            val playingVideo = it?.video ?: return@observe
            // 时间实时同步
            if (playingVideo.videoId == youtubePlayerView?.playingId) {
                // Drift is measured in the units of playProgress. For example, with a server value
                // of 30000 and a player time of 29700 the gap is 300, so there is no seek; with a
                // player time of 29000 the gap is 1000, so the player seeks.
                val isSeek = abs(
                    playingVideo.playProgress - (youtubePlayerView?.currentTime
                        ?: 0L)
                ) > 500
                if (isSeek) {
                    // Both seekTo and pause receive the negation of isOperator as their second
                    // argument.
                    youtubePlayerView?.seekTo(
                        playingVideo.playProgress,
                        !isOperator()
                    )
                }

                // 确认播放状态
                if (playingVideo.isPlaying && youtubePlayerView?.isPlaying() != true) {
                    youtubePlayerView?.play() ?: return@observe
                } else if (!playingVideo.isPlaying && youtubePlayerView?.playerState != PlayerCode.STATE_PAUSED) {
                    youtubePlayerView?.pause(!isOperator())
                }
            } else if (playingVideo.videoId != null) {
                if (playingVideo.isPlaying) {
                    youtubePlayerView?.loadAndPlayVideo(
                        playingVideo.videoId,
                        playingVideo.videoTitle,
                        playingVideo.maxImgUrl,
                        playingVideo.playProgress,
                        playingVideo.duration
                    ) ?: return@observe
                } else {
                    youtubePlayerView?.loadAndPlayVideo(
                        playingVideo.videoId,
                        playingVideo.videoTitle,
                        playingVideo.maxImgUrl,
                        playingVideo.playProgress,
                        playingVideo.duration
                    )
                    youtubePlayerView?.pause(!isOperator()) ?: return@observe
                }
            }
        }
    }

    private fun initSpaceInfoObserver() {
        GroupSpaceInfoManager.mGroupSpaceInfoEntityLiveData.observe(this) {
            if (it?.isSuccess != true) {
                return@observe
            }
            // Keeps spaceInfo current after the first load; unsuccessful or data-less emissions
            // keep the previous value.
            spaceInfo = it.data ?: return@observe
        }
    }

    private fun initSubModeObserver() {
        // With a null LiveData no observer is attached. A null mode value is not YOUTUBE, so it
        // closes the player.
        GroupSpaceInfoManager.groupSpaceSubModeLiveData?.observe(this) {
            if (it != SubMode.YOUTUBE) {
                closeYoutubeMode()
            } else {
                openYoutubeMode()
            }
        }
    }

    val playingVideoLiveData: MutableLiveData<ZYPartyBusinessPtlbuf.ResponseGetPlayingVideo>
        get() = youtubeViewModel.playingVideoLiveData

    /**
     * The request's result arrives later through playingVideoLiveData, and the playing-video
     * observer applies it to the view set up here.
     */
    private fun openYoutubeMode() {
        getYoutubePlayerView().run {
            initPlayer()
            visibility = View.VISIBLE
        }
        requestPlayingVideo()
    }

    private fun requestPlayingVideo() {
        youtubeViewModel.requestCurrentPlayingVideo(partyId)
    }

    /**
     * The view is built with the application context and cached in this singleton.
     */
    @SuppressLint("StaticFieldLeak")
    private var youtubePlayerView: YouTubePlayerView? = null
    /**
     * Builds the view lazily; every call returns the same instance until destroyPlayerView clears
     * it.
     */
    fun getYoutubePlayerView(): YouTubePlayerView = youtubePlayerView ?: createYouTubePlayerView().also {
        youtubePlayerView = it
    }

    private fun createYouTubePlayerView(): YouTubePlayerView {
        return YouTubePlayerView(ApplicationContext.getContext()).apply {
            // When a video ends in YOUTUBE mode, the operator asks the view model to play with a
            // null id, while other users restart local playback. When the player pauses but the
            // server state says it is playing, playback resumes unless the view marks the pause as
            // positive.
            reportEvent = false
            playerCallback = object : YouTubeCallback {
                override fun onStateChange(state: Int?) {
                    when (state) {
                        PlayerCode.STATE_ENDED -> {
                            if (subMode == SubMode.YOUTUBE) {
                                if (isOperator()) {
                                    GroupSpaceYouTubeManager.play(null)
                                } else {
                                    youtubePlayerView?.play()
                                }
                            }
                        }
                        PlayerCode.STATE_PAUSED -> {
                            val shouldPlay = youtubeViewModel.playingVideoLiveData.value?.video?.isPlaying == true
                            if (shouldPlay && youtubePlayerView?.isPositivePause == false) {
                                youtubePlayerView?.play()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The LiveData is cleared even when no view exists; the timestamp update and the destroy step
     * run only when a view is present.
     */
    private fun closeYoutubeMode() {
        // 清除youtube播放
        youtubeViewModel.playingVideoLiveData.postValue(null)
        youtubePlayerView ?: return
        DataPollingManager.onUpdateOpTimestamp(22426, 0)
        destroyPlayerView()
    }

    fun init() {
    }

    /**
     * Falls back to NORMAL when the sub-mode LiveData or its value is null.
     */
    private val subMode: SubMode
        get() = GroupSpaceInfoManager.groupSpaceSubModeLiveData?.value ?: SubMode.NORMAL

    private val partyId: Long
        get() = GroupSpaceInfoManager.partyId

    /**
     * Compares the permission owner's userId with the session uid; with no owner value, the null
     * id is what gets compared.
     */
    fun isOperator(): Boolean {
        val operatorId = GroupSpaceInfoManager.permissionOwner.value?.userId
        return operatorId == ZySessionDbHelper.getSession().sessionUid
    }

    /**
     * A null groupInfo, for example before initData finishes or after reset, gives false.
     */
    fun isGroupHost(): Boolean {
        return groupInfo?.role == 1
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerStateUpdate(event: DataPollingManager.UpdateYouTubeEvent) {
        if (event.partyId != partyId) return
        requestPlayingVideo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayListItemDeleted(event: PlayingYouTubeDelete) {
        val vid = event.vid
        val currentVideoId = youtubeViewModel.playingVideoLiveData.value?.video?.videoId
        if (vid == currentVideoId) {
            youtubeViewModel.playVideo(partyId, null)
        }
    }

    fun play(id: String?) {
        youtubeViewModel?.playVideo(partyId, id)
    }


    /**
     * Detaches the view from its parent before destroying it. Clearing the field makes the next
     * getYoutubePlayerView call build a new view.
     */
    fun destroyPlayerView() {
        (youtubePlayerView?.parent as? ViewGroup)?.removeView(youtubePlayerView)
        youtubePlayerView?.destroy()
        youtubePlayerView = null
    }

    /**
     * Cancelling the stored continuations ends an initData coroutine that is still waiting, and
     * clearing groupInfo makes isGroupHost return false.
     */
    private fun reset() {
        hasInit = false
        spaceInfoObserver = null
        youtubeViewModel.onDestroy()
        groupInfoFetcher?.cancel()
        groupInfoFetcher = null
        spaceInfoFetcher?.cancel()
        spaceInfoFetcher = null
        groupInfo = null
    }

    override fun onAfterSpaceEnter() {

    }

    override fun onServerEnterSpaceResp(
        success: Boolean,
        enterSpaceInfo: ZYPartyBusinessPtlbuf.ResponseEnterSpaceParty?
    ) {
    }

    override fun onSpaceMinimize(
        minimizeCode: MinimizeCode,
        saveStateMap: MutableMap<String, Any>
    ) {
    }

    override fun onSpaceRestoreFromMinimize(
        minimizeCode: MinimizeCode,
        saveStateMap: Map<String, Any?>
    ) {
    }
}
