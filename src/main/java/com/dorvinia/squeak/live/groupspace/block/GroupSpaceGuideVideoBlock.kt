/*
 * Shows a one-time guide video in the group space and tears it down again. On space entry, unless
 * the persisted flag says the guide was already shown, it waits for both the group space entity
 * and the group info to emit a non-null value. It then checks the space lifecycle, the user's role
 * and the group's member number, builds a YouTubePlayerView inside a lazily inflated container and
 * plays the server-configured video. The flag is saved as soon as playback is requested. Ending,
 * closing, player errors, space exit or an EXIT_GROUP minimize all go through destroyPlayer, and
 * rotation moves the player between the container and the window's decor view.
 */
package com.dorvinia.squeak.live.groupspace.block

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.SeekBar
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager
import com.dorvinia.squeak.base.base.space.lifecycle.LifecycleState
import com.dorvinia.squeak.base.base.space.lifecycle.MinimizeCode
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.groupspace.entity.GroupSpaceInfoEntity
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceInfoManager
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupInfoData
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceInfoViewModel
import com.dorvinia.squeak.live.groupspace.widget.GroupSpaceTracker
import com.dorvinia.squeak.live.meet.youtube.webview.PlayerCode
import com.dorvinia.squeak.live.meet.youtube.webview.YouTubeCallback
import com.dorvinia.squeak.live.meet.youtube.widget.YouTubePlayerView

class GroupSpaceGuideVideoBlock(
    val fragment: BaseFragment,
    override val containerView: View
) : GroupSpaceBaseBlock(fragment, containerView, false) {

    private var youTubePlayerView: YouTubePlayerView? = null

    /**
     * Read from MMKV once, when the block is built, and afterwards changed only by saveHasGuide,
     * so the in-memory value and the stored one stay in step.
     */
    private var hadGuide =
        MmkvSharedPreferences.getSharedPreferences().getBoolean("live_group_space_video_guide", false)

    private val groupSpaceInfoViewModel by lazy {
        ViewModelProvider(fragment.baseActivity).get(GroupSpaceInfoViewModel::class.java)
    }

    init {
        initBlock()
    }

    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)

    }

    /**
     * Each observer removes itself after its first non-null value and calls checkAndShowGuide.
     * When both values are already set, the check runs twice. The second run then fails because
     * play has already set hadGuide.
     */
    override fun onSpaceEnter() {
        super.onSpaceEnter()
        // Returning here skips registering the observers, so a user who has already seen the guide
        // never triggers any of the checks below.
        if (hadGuide) {
            return
        }

        Logz.tag("GroupSpaceGuideVideoBlock").d("onResume")

        GroupSpaceInfoManager.mGroupSpaceInfoEntityLiveData.observe(
            fragment.viewLifecycleOwner,
            object : Observer<PostWrapper<GroupSpaceInfoEntity>?> {
                override fun onChanged(info: PostWrapper<GroupSpaceInfoEntity>?) {
                    if (info == null) {
                        return
                    }
                    Logz.tag("GroupSpaceGuideVideoBlock").d("mGroupSpaceInfoEntityLiveData return")
                    GroupSpaceInfoManager.mGroupSpaceInfoEntityLiveData.removeObserver(this)
                    checkAndShowGuide()
                }

            })
        groupSpaceInfoViewModel.groupInfoData.observe(
            fragment.viewLifecycleOwner,
            object : Observer<GroupInfoData> {
                override fun onChanged(info: GroupInfoData?) {
                    if (info == null) {
                        return
                    }
                    Logz.tag("GroupSpaceGuideVideoBlock").d("groupInfoData return")
                    groupSpaceInfoViewModel.groupInfoData.removeObserver(this)
                    checkAndShowGuide()
                }
            }
        )
    }

    override fun onSpaceExit() {
        super.onSpaceExit()
        destroyPlayer()
    }

    override fun onSpaceMinimize(minimizeCode: MinimizeCode, saveStateMap: MutableMap<String, Any>) {
        super.onSpaceMinimize(minimizeCode, saveStateMap)
        if (minimizeCode == MinimizeCode.EXIT_GROUP) {
            destroyPlayer()
        }
    }

    private fun checkAndShowGuide() {
        // Outside SPACING nothing happens and nothing retries, because both observers are already
        // removed; the next chance is the next onSpaceEnter.
        if (GroupSpaceLifecycleManager.getCurrentLifecycle() != LifecycleState.SPACING) {
            return
        }
        if (canShowGuideVideo()) {
            initPlayerView()
            play()
        }
    }

    private fun canShowGuideVideo(): Boolean {
        Logz.tag("GroupSpaceGuideVideoBlock").d("canShowGuideVideo start")
        val groupInfoData = groupSpaceInfoViewModel.groupInfoData.value ?: return false
        // Only the presence of the entity matters here; its contents are not read.
        GroupSpaceInfoManager.mGroupSpaceInfoEntityLiveData.value ?: return false
        val partyId = GroupSpaceInfoManager.partyId
        if (partyId == 0L) {
            return false
        }

        val role = groupInfoData.role
        val memberNum =
            groupInfoData.group?.number
        Logz.tag("GroupSpaceGuideVideoBlock")
            .d("canShowGuideVideo hadGuide:$hadGuide,role:$role,memberNum:$memberNum")
        // For example, role 1 with number 1 shows the guide, while role 1 with number 2, or a null
        // group, does not. hadGuide is checked again here to stop the duplicate call from
        // observers.
        return !hadGuide && role == 1 && memberNum != null && memberNum == 1
    }

    private fun play() {
        //获取服务端配置的视频ID
        val serverConfigVideoId =
            SyncServerInfoManager.getInstance().getSyncServerInfo().guideVideoId
        val guideVideoName =
            SyncServerInfoManager.getInstance().getSyncServerInfo().guideVideoName ?: ""
        Logz.tag("GroupSpaceGuideVideoBlock").d("serverConfig videoId $serverConfigVideoId")
        // A missing or empty ID destroys the freshly built player without saving the flag, so the
        // guide is tried again on the next space entry.
        if (serverConfigVideoId.isNullOrEmpty()) {
            finishGuide()
            return
        }
        GroupSpaceTracker.exposeYouTubeGuideVideo(serverConfigVideoId)
        youTubePlayerView?.loadAndPlayVideo(serverConfigVideoId, guideVideoName, null, 0L, 0L)
        // The flag is saved when playback is requested, not when it ends, so closing the video
        // early still counts as having seen it.
        saveHasGuide()
    }

    private fun initPlayerView() {
        val baseActivity = fragment.baseActivity ?: return
        // Clears any earlier player view so the container holds only the new one.
        youtubeViewContainer.removeAllViews()
        youtubeViewContainer.visibility = View.VISIBLE
        youTubePlayerView = YouTubePlayerView(baseActivity)
        youTubePlayerView?.reportEvent = false
        youtubeViewContainer.addView(
            youTubePlayerView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Raises the seek bar above the player view so it stays visible over the video.
        containerView.findViewById<SeekBar>(R.id.seekBarYoutube).translationZ = 10f
        youTubePlayerView?.seekBar = containerView.findViewById(R.id.seekBarYoutube)
        youTubePlayerView?.setOnChildClickListener(R.id.iftClose) {
            finishGuide()
        }
        youTubePlayerView?.playerCallback = object : YouTubeCallback {
            override fun onStateChange(state: Int?) {
                when (state) {
                    PlayerCode.STATE_ENDED -> {
                        finishGuide()
                    }
                    PlayerCode.STATE_PAUSED -> {
                        // A pause with isPositivePause false is undone at once by playing again;
                        // only pauses with isPositivePause true leave the video paused.
                        if (youTubePlayerView?.isPositivePause == false) {
                            youTubePlayerView?.play()
                        }
                    }
                }
            }

            override fun onPlayerPageError() {
                finishGuide()
            }

            override fun onYouTubeIframeAPIFailedToLoad() {
                finishGuide()
            }

            override fun onError(code: Int?) {
                finishGuide()
            }

        }
        // Toggles by the requested orientation. If the activity requests any other orientation,
        // such as unspecified, the click does nothing.
        youTubePlayerView?.setFullscreenIconClickListener {
            if(baseActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                changeToPortrait()
            } else if(baseActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                changeToFullScreen()
            }
        }
        youTubePlayerView?.setOperatorMode()
        youTubePlayerView?.hidePlayListIcon()
        youTubePlayerView?.initPlayer()
    }

    private fun saveHasGuide() {
        hadGuide = true
        MmkvSharedPreferences.getSharedPreferences().putBoolean("live_group_space_video_guide", hadGuide)
    }

    private fun destroyPlayer() {
        // Makes repeated calls from close, end, errors, exit and minimize harmless after the first
        // teardown.
        if (youTubePlayerView == null) {
            return
        }
        val ctr = youTubePlayerView?.parent as? ViewGroup
        ctr?.removeView(youTubePlayerView)
        youTubePlayerView?.destroy()
        youTubePlayerView?.seekBar?.visibility = View.GONE
        containerView.findViewById<SeekBar>(R.id.seekBarYoutube).visibility = View.INVISIBLE
        youtubeViewContainer.visibility = View.GONE
        // Read before the reference is cleared, because the fullscreen state must still be undone
        // afterwards.
        val isFullScreen = youTubePlayerView?.isFullscreen
        youTubePlayerView = null
        // Brings back portrait and the system bars that adjustPlayerView hid when it went
        // fullscreen.
        if (isFullScreen == true) {
            changeToPortrait()
            StatusBarUtil.showSysBar(fragment.baseActivity)
        }
    }

    private fun finishGuide() {
        destroyPlayer()
    }

    private fun ensureViewStubInflate() {
        // The stub's parent is non-null only until it is inflated, so inflation happens at most
        // once per container view.
        if (containerView.findViewById<ViewStub>(R.id.viewStubYouTube) != null && containerView.findViewById<ViewStub>(
                R.id.viewStubYouTube
            ).parent != null
        ) {
            containerView.findViewById<ViewStub>(R.id.viewStubYouTube).inflate()
        }
    }

    /**
     * Landscape counts as fullscreen and any other orientation counts as the small player. The
     * owner of this block must forward configuration changes here for rotation to move the player.
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        onFullScreenModeChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    private fun onFullScreenModeChanged(isFullScreen: Boolean) {
        if (isFullScreen) {
            adjustPlayerView(true)
            youTubePlayerView?.onScreenChanged(true)
        } else {
            adjustPlayerView(false)
            youTubePlayerView?.onScreenChanged(false)
        }
    }

    private fun changeToFullScreen() {
        fragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    private fun changeToPortrait() {
        fragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    private fun adjustPlayerView(isFullScreen: Boolean) {
        if (youTubePlayerView == null) {
            return
        }
        val activity = fragment.activity ?: return
        // A view can have only one parent, so the player is detached from the container or decor
        // view before being re-added to the other.
        val viewGroup = youTubePlayerView?.parent as? ViewGroup
        viewGroup?.removeView(youTubePlayerView)
        // In fullscreen the player goes straight onto the window's decor view, covering the whole
        // screen with the system bars hidden.
        if (isFullScreen) {
            //全屏
            youTubePlayerView?.setDefaultSeekBar()
            StatusBarUtil.hideSysBar(activity)
            val decorView = activity.window.decorView as? ViewGroup
            decorView?.addView(
                youTubePlayerView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        } else {
            //小屏
            youTubePlayerView?.seekBar = containerView.findViewById<SeekBar>(R.id.seekBarYoutube)
            StatusBarUtil.showSysBar(activity)
            youtubeViewContainer.addView(
                youTubePlayerView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * Each access makes sure the ViewStub is inflated before looking up the container, so callers
     * never see a missing container.
     */
    private val youtubeViewContainer: ViewGroup
        get() {
            ensureViewStubInflate()
            return containerView.findViewById(R.id.flYouTubeContainer)
        }

}
