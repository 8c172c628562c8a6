/*
 * Plays one audio URL at a time through a single lazily built androidx media2 MediaPlayer, and
 * posts start, buffering and stop as VoicePlayerStateChangedEvent on the default EventBus. Each
 * public play or stop call first writes its intent into mCurrentPlayerStatus on the caller's
 * thread. It then does the player work in a Dispatchers.IO coroutine under one Mutex, and that job
 * only proceeds if the intent is still the one it wrote. mPlayingUrl is shared by the callback
 * thread and those coroutines: it is set when playback starts, cleared when it stops or completes,
 * and empty means idle.
 */
package com.dorvinia.squeak.common.base.utils

import android.media.AudioManager
import android.net.Uri
import androidx.media.AudioAttributesCompat
import androidx.media2.common.MediaItem
import androidx.media2.common.SessionPlayer
import androidx.media2.common.UriMediaItem
import androidx.media2.player.MediaPlayer
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.common.base.event.VoicePlayerStateChangedEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.Executors

/**
 * Process-wide singleton, so every caller shares the same player, URL and intent flag.
 */
object ZYVoicePlayer2 {
    /**
     * Created by buildMediaPlayer; playUrl closes and drops it when it is in the error state so
     * that a new one can be built.
     */
    private var mMediaPlayer: MediaPlayer? = null

    /**
     * Holds the latest requested intent; only WANT_TO_PLAY and WANT_TO_STOP are ever written here.
     */
    private var mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_STOP

    /**
     * Copied from isLoop; onPlaybackCompleted uses it to choose between posting STOP and
     * replaying.
     */
    private var mIsLooping = false

    /**
     * An empty value counts as not playing for isPlaying, stopPlay and playWhenComplete.
     */
    private var mPlayingUrl = ""

    /**
     * Filled only while it is 0, so the first duration read after playback starts is kept;
     * getDuration returns 0 until then.
     */
    private var mDuration: Int = 0

    /**
     * playUrlAfterBufferFinish sets this to true and playUrl sets it to false.
     */
    private var mIsPlayAfterBufferFinish: Boolean = false
    //串行化所有播放器操作
    private val mMutex = Mutex()

    /**
     * Does nothing if a player exists; each new player gets its callback registered once, on a new
     * single-thread executor.
     */
    private fun buildMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer(ApplicationContext.getContext())
            mMediaPlayer?.registerPlayerCallback(Executors.newSingleThreadExecutor(), object : MediaPlayer.PlayerCallback() {
                override fun onError(mp: MediaPlayer, item: MediaItem, what: Int, extra: Int) {
                    super.onError(mp, item, what, extra)
                    DebugUtil.toast("播放器发生异常")
                }
                override fun onPlayerStateChanged(player: SessionPlayer, playerState: Int) {
                    super.onPlayerStateChanged(player, playerState)
                    //进入播放状态后：无url则强制停止，否则获取时长并通知
                    if (mMediaPlayer?.playerState == MediaPlayer.PLAYER_STATE_PLAYING) {
                        // An empty URL while playing means no play request is recorded, so
                        // playback is torn down.
                        if (TextUtils.isNullOrEmpty(mPlayingUrl)) {
                            Logz.i("播放帮助类：播放状态，调用播放url:$mPlayingUrl")
                            forceStopPlay()
                        } else {
                            Logz.i("播放帮助类：播放状态，调用播放url:$mPlayingUrl")
                            // The duration is read off the callback thread, and only when the
                            // player is not idle or in error.
                            GlobalScope.launch(Dispatchers.IO) {
                                if (isPlayerNormalState() && mDuration == 0) {
                                    mDuration = (mMediaPlayer?.duration ?: 0).toInt()
                                }
                            }
                            EventBus.getDefault().post(VoicePlayerStateChangedEvent(PlayerStatus.CURRENT_STATUS_PLAYING, mPlayingUrl))
                        }

                    }
                }
                // A non-looping finish posts STOP with the finished URL before clearing it; a
                // looping finish replays the item.
                override fun onPlaybackCompleted(player: SessionPlayer) {
                    super.onPlaybackCompleted(player)
                    if (!mIsLooping) {
                        Logz.i("播放帮助类：播放完成:$mPlayingUrl")
                        EventBus.getDefault().post(VoicePlayerStateChangedEvent(PlayerStatus.CURRENT_STATUS_STOP, mPlayingUrl))
                        mPlayingUrl = ""
                    } else {
                        playWhenComplete()
                    }
                }
            })
        }
    }

    /**
     * Also returns true when the player is null, because a null state differs from both constants;
     * callers' reset() calls are then no-ops through ?.
     */
    private fun isPlayerNormalState(): Boolean {
        return mMediaPlayer?.playerState != MediaPlayer.PLAYER_STATE_IDLE && mMediaPlayer?.playerState != MediaPlayer.PLAYER_STATE_ERROR
    }

    /**
     * Unlike stopPlay, this posts STOP even when no URL is recorded.
     */
    fun forceStopPlay() {
        Logz.i("播放帮助类：强制停止播放")
        mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_WANT_TO_STOP
        GlobalScope.launch(Dispatchers.IO) {
            mMutex.withLock {
                // If playUrl runs before this job takes the lock, the status is WANT_TO_PLAY and
                // the stop is skipped.
                if (mCurrentPlayerStatus == PlayerStatus.CURRENT_STATUS_WANT_TO_STOP) {
                    Logz.i("播放帮助类：强制调用停止")
                    if (isPlayerNormalState()) {
                        mMediaPlayer?.reset()
                    }
                    EventBus.getDefault().post(VoicePlayerStateChangedEvent(PlayerStatus.CURRENT_STATUS_STOP, mPlayingUrl))
                    mPlayingUrl = ""
                }
            }
        }
    }

    fun getDuration(): Int {
        return mDuration
    }

    fun getPlayingUrl() = mPlayingUrl

    /**
     * True during preparing or buffering too, because a recorded URL alone is enough.
     */
    fun isPlaying(): Boolean {
        val playing = mMediaPlayer?.playerState == MediaPlayer.PLAYER_STATE_PLAYING || !TextUtils.isNullOrEmpty(mPlayingUrl)
        Logz.i("播放帮助类：播放状态:$playing")
        return playing
    }

    fun isPreparing(): Boolean {
        // With no player the state compares as null, so this returns false.
        val preparing = mMediaPlayer?.playerState == MediaPlayer.PLAYER_STATE_IDLE
        Logz.i("播放帮助类：准备状态:$preparing")
        return preparing
    }

    /**
     * Example: playUrl("a", false) and then stopPlay() before the job runs. The status is
     * WANT_TO_STOP, so the play job skips. The stop job finds an empty URL and also skips, and no
     * event is posted.
     */
    fun playUrl(url: String, isLoop: Boolean) {
        Logz.i("播放帮助类2：调用播放url方法")
        mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_WANT_TO_PLAY
        GlobalScope.launch(Dispatchers.IO) {
            mMutex.withLock {
                if (!TextUtils.isNullOrEmpty(url) && mCurrentPlayerStatus == PlayerStatus.CURRENT_STATUS_WANT_TO_PLAY) {
                    // A player in the error state is closed and rebuilt.
                    if (mMediaPlayer?.playerState == MediaPlayer.PLAYER_STATE_ERROR) {
                        mMediaPlayer?.close()
                        mMediaPlayer = null
                    }
                    buildMediaPlayer()
                    if (isPlayerNormalState()) {
                        mMediaPlayer?.reset()//保证每次播放都是干净的状态
                    }
                    // Continues only if the reset, or a fresh build, left the player IDLE.
                    if (mMediaPlayer?.playerState == MediaPlayer.PLAYER_STATE_IDLE) {
                        mMediaPlayer?.audioAttributes = AudioAttributesCompat.Builder()
                                .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
                                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                                .build()
                        Logz.i("播放帮助类：想要播放url:$url")
                        val uri = Uri.parse(url)
                        val build: MediaItem = UriMediaItem.Builder(uri).build()
                        mMediaPlayer?.setMediaItem(build)
                        // prepare() and play() return futures that are not awaited; the PLAYING
                        // event comes later through onPlayerStateChanged.
                        mMediaPlayer?.prepare()
                        if (isLoop) mMediaPlayer?.repeatMode = MediaPlayer.REPEAT_MODE_ONE
                        else mMediaPlayer?.repeatMode = MediaPlayer.REPEAT_MODE_NONE
                        mMediaPlayer?.play()
                        mIsLooping = isLoop
                        mPlayingUrl = url
                        mIsPlayAfterBufferFinish = false
                    }
                }
            }
        }
    }

    /**
     * Same steps as playUrl, except that an errored player is not replaced and a BUFFERING event
     * is posted at once.
     */
    fun playUrlAfterBufferFinish(url: String, isLoop: Boolean) {
        mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_WANT_TO_PLAY
        GlobalScope.launch(Dispatchers.IO) {
            mMutex.withLock {
                if (!TextUtils.isNullOrEmpty(url) && mCurrentPlayerStatus == PlayerStatus.CURRENT_STATUS_WANT_TO_PLAY) {
                    buildMediaPlayer()
                    if (isPlayerNormalState()) {
                        mMediaPlayer?.reset()//保证每次播放都是干净的状态
                    }
                    if (mMediaPlayer?.playerState == MediaPlayer.PLAYER_STATE_IDLE) {
                        mMediaPlayer?.audioAttributes = AudioAttributesCompat.Builder()
                                .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
                                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                                .build()
                        Logz.i("播放帮助类：想要播放url:$url")
                        val uri = Uri.parse(url)
                        val build: MediaItem = UriMediaItem.Builder(uri).build()
                        mMediaPlayer?.setMediaItem(build)
                        mMediaPlayer?.prepare()
                        if (isLoop) mMediaPlayer?.repeatMode = MediaPlayer.REPEAT_MODE_ONE
                        else mMediaPlayer?.repeatMode = MediaPlayer.REPEAT_MODE_NONE
                        mMediaPlayer?.play()
                        mIsLooping = isLoop
                        mPlayingUrl = url
                        mIsPlayAfterBufferFinish = true
                        Logz.i("播放帮助类：想要缓冲完之后播放url")
                        EventBus.getDefault().post(VoicePlayerStateChangedEvent(PlayerStatus.CURRENT_STATUS_BUFFERING, mPlayingUrl))
                    }
                }
            }
        }
    }

    /**
     * Replays the current item when a URL is recorded and the player is usable; this does not
     * check the intent flag.
     */
    fun playWhenComplete() {
        GlobalScope.launch(Dispatchers.IO) {
            mMutex.withLock {
                if (!TextUtils.isEmpty(mPlayingUrl) && isPlayerNormalState()) {
                    mMediaPlayer?.play()
                    Logz.i("播放帮助类：调用循环播放:$mPlayingUrl")
                }
            }
        }
    }

    /**
     * Acts only when a URL is recorded, so a second call in a row posts nothing.
     */
    fun stopPlay() {
        Logz.i("播放帮助类2：调用停止播放url方法")
        mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_WANT_TO_STOP
        GlobalScope.launch(Dispatchers.IO) {
            mMutex.withLock {
                if (mCurrentPlayerStatus == PlayerStatus.CURRENT_STATUS_WANT_TO_STOP && !TextUtils.isEmpty(mPlayingUrl)) {
                    Logz.i("播放帮助类：调用停止 - - url:$mPlayingUrl")
                    if (isPlayerNormalState()) {
                        mMediaPlayer?.reset()
                    }
                    EventBus.getDefault().post(VoicePlayerStateChangedEvent(PlayerStatus.CURRENT_STATUS_STOP, mPlayingUrl))
                    mPlayingUrl = ""
                }
            }
        }
    }

    /**
     * Codes 1 and 2 are intents stored in mCurrentPlayerStatus; codes 3, 4 and 5 are sent in
     * events.
     */
    interface PlayerStatus {
        companion object {
            //即将播放状态
            const val CURRENT_STATUS_WANT_TO_PLAY = 1
            //即将停止状态
            const val CURRENT_STATUS_WANT_TO_STOP = 2
            //播放状态
            const val CURRENT_STATUS_PLAYING = 3
            //停止状态
            const val CURRENT_STATUS_STOP = 4
            //缓冲状态
            const val CURRENT_STATUS_BUFFERING = 5
            //出错状态
            const val CURRENT_STATUS_ERROR = 6
        }
    }

}
