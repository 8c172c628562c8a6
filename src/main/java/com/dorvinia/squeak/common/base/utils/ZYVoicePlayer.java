/*
 * Wraps a shared player service in one instance per process, tracks its own status code and posts
 * each change on the EventBus. Callers ask for playback with playUrl or playUrlAfterBufferFinish,
 * or ask to stop with stopPlay. These set a "want" status and send the command, and the player
 * callbacks (fireStateChange, fireEventChange, fireOnBufferingUpdate, fireOnError) then confirm or
 * reverse that status. While playing, a timer posts a progress event every 500 ms. The URL, loop
 * and buffering fields are shared between the public calls and the callbacks, which the
 * constructor registers the first time getInstance runs.
 */
package com.dorvinia.squeak.common.base.utils;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.bean.PlayingData;
import com.dorvinia.squeak.common.base.event.VoicePlayerStateChangedEvent;
import com.dorvinia.squeak.common.base.listener.PlayerStateResponse;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class ZYVoicePlayer implements Serializable,PlayerStateResponse {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile ZYVoicePlayer sSoleInstance = null;

    //当前播放状态
    private int mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_STOP;
    // 正在播放的音频url
    private String mPlayUrl = null;
    // 当前是否循环播放
    private boolean mIsLoopPlay = false;
    // 正在缓冲，缓冲完成后播放
    private boolean mIsPlayAfterBufferFinish = false;
    // 是否正在缓冲，播放或者停止
    private boolean mIsPreparing = false;

    /**
     * Posts progress while playing; it is replaced each time playback starts and cancelled when
     * playback stops.
     */
    private Timer timer = null;

    /**
     * 播放状态
     */
    public interface PlayerStatus {
        // 正在准备播放
        int CURRENT_STATUS_WANT_TO_PLAY = 1;
        // 正在准备停止播放
        int CURRENT_STATUS_WANT_TO_STOP = 2;
        // 正在播放
        int CURRENT_STATUS_PLAYING = 3;
        // 停止播放
        int CURRENT_STATUS_STOP = 4;
        // 缓冲完成后播放
        int CURRENT_STATUS_BUFFERING = 5;
        // 播放出错
        int CURRENT_STATUS_ERROR = 6;
        // 正在播放进度
        int CURRENT_STATUS_PLAYING_PROGRESS = 7;
    }


    private ZYVoicePlayer() {
        // Blocks a second construction, for example through reflection, because it would register
        // a second callback receiver with the player.
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        // Initialises the shared player and subscribes to its state callbacks, so this runs once
        // per process.
        ModuleServiceUtil.PlayerService.player.init();
        ModuleServiceUtil.PlayerService.playerStateController.addResponse(this);
    }

    public static ZYVoicePlayer getInstance() {
        if (null == sSoleInstance) {
            synchronized (ZYVoicePlayer.class) {
                if (null == sSoleInstance) {
                    sSoleInstance = new ZYVoicePlayer();
                }
            }
        }
        return sSoleInstance;
    }

    /**
     * 开始播放处理
     */
    private void onNotifyPlaying() {
        // Only a pending play request becomes PLAYING. If stop was requested while the track was
        // starting, the player is stopped again instead of playing.
        if (mCurrentPlayerStatus == PlayerStatus.CURRENT_STATUS_WANT_TO_PLAY) {
            mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_PLAYING;
            if (timer == null) {
                timer = new Timer();
            } else {
                // A cancelled Timer cannot be scheduled again, so a new one is created each time.
                timer.cancel();
                timer = new Timer();
            }
            // Runs at once and then every 500 ms; the status check stops posting as soon as the
            // status leaves PLAYING, even before the timer is cancelled. The literal 7 is
            // CURRENT_STATUS_PLAYING_PROGRESS.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mCurrentPlayerStatus == PlayerStatus.CURRENT_STATUS_PLAYING) {
                        EventBus.getDefault().post(new VoicePlayerStateChangedEvent(7, mPlayUrl, ModuleServiceUtil.PlayerService.player.getDuration(), ModuleServiceUtil.PlayerService.player.getCurrentPosition()));
                    }
                }
            }, 0, 500);
            LogzTagUtils.i("播放帮助类：想要播放而且播放");
            // The first playing event reports position 0 together with the track duration.
            EventBus.getDefault().post(new VoicePlayerStateChangedEvent(PlayerStatus.CURRENT_STATUS_PLAYING, mPlayUrl, getDuration(), 0));
        } else if (mCurrentPlayerStatus == PlayerStatus.CURRENT_STATUS_WANT_TO_STOP || mCurrentPlayerStatus == PlayerStatus.CURRENT_STATUS_STOP) {
            ModuleServiceUtil.PlayerService.player.stop(false);
            LogzTagUtils.i("播放帮助类：想要停止但是播放");
        }
        LogzTagUtils.i("播放帮助类：onNotifyPlaying");
    }

    /**
     * 停止播放处理
     */
    private void onNotifyStop() {
        // A stop is accepted only from WANT_TO_STOP or PLAYING, so a stop callback that arrives
        // while a new play is pending (WANT_TO_PLAY) or during BUFFERING changes nothing.
        if (mCurrentPlayerStatus == PlayerStatus.CURRENT_STATUS_WANT_TO_STOP || mCurrentPlayerStatus == PlayerStatus.CURRENT_STATUS_PLAYING) {
            LogzTagUtils.i("播放帮助类：想要暂停而且停止");
            mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_STOP;
            if (timer != null) {
                timer.cancel();
            }
            EventBus.getDefault().post(new VoicePlayerStateChangedEvent(PlayerStatus.CURRENT_STATUS_STOP, mPlayUrl));
        }
    }

    /**
     * 播放完成处理
     */
    private synchronized void onPlayComplete() {
        // Called when the player reports event 0; it is synchronized with the public request
        // methods because it rewrites mCurrentPlayerStatus.
        LogzTagUtils.i("播放帮助类：播放完成");

        // A last progress event with the end position is posted before any restart, so listeners
        // see the track reach its end.
        EventBus.getDefault().post(new VoicePlayerStateChangedEvent(PlayerStatus.CURRENT_STATUS_PLAYING_PROGRESS, mPlayUrl, ModuleServiceUtil.PlayerService.player.getDuration(), ModuleServiceUtil.PlayerService.player.getCurrentPosition()));
        if (mIsLoopPlay) {
            // stopPlay in STOP clears mPlayUrl to "", so a looping track whose request was cleared
            // is not restarted.
            if (TextUtils.isNullOrEmpty(mPlayUrl)) {
                return;
            }
            // 正在播放时，切换为想要播放并重新播放
            if (mCurrentPlayerStatus == PlayerStatus.CURRENT_STATUS_PLAYING) {
                mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_WANT_TO_PLAY;
                ModuleServiceUtil.PlayerService.player.playTrack(mPlayUrl, true);
            } else if (mCurrentPlayerStatus == PlayerStatus.CURRENT_STATUS_WANT_TO_STOP) {
                // 外界已调用结束播放，切换为想要播放
                mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_WANT_TO_PLAY;
            } else if (mCurrentPlayerStatus == PlayerStatus.CURRENT_STATUS_STOP) {
                // 如果已经外界调用结束播放，继续播放
                mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_WANT_TO_PLAY;
                ModuleServiceUtil.PlayerService.player.playTrack(mPlayUrl, true);
            }
            LogzTagUtils.i("播放帮助类：播放完成调用循环播放");
        } else {
            // For a non-looping track the status becomes WANT_TO_STOP first, so the stop callback
            // that follows passes onNotifyStop and posts STOP.
            mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_WANT_TO_STOP;
            ModuleServiceUtil.PlayerService.player.stop(false);
        }
    }

    @Override
    public void fireOnPlayingChanged(PlayingData playingData, boolean flag) {

    }

    @Override
    public void fireStateChange(String tag, int playerPrivateState, long curPos, boolean doStop) {
        String offset = "当前状态：" + playerPrivateState + "，是否退出：" + doStop + "，tag" + tag;
        LogzTagUtils.i(offset, "curPos :" + curPos);
        // 播放器内部状态：1 停止，3 播放中，4 暂停
        switch (playerPrivateState) {
            // Player state 1 is a stop.
            case 1:
                onNotifyStop();
                break;
            case 4:
                // In buffer-first mode this class pauses the player itself (see case 3), so that
                // pause must not count as a stop.
                if (!mIsPlayAfterBufferFinish) {
                    // 暂停进入停止状态
                    LogzTagUtils.i("播放帮助类：主动触发Pause，停止播放Stop");
                    onNotifyStop();
                }
                break;
            case 3:
                // 如果完成缓冲，进入播放
                if (mIsPlayAfterBufferFinish) {
                    LogzTagUtils.i("播放帮助类：缓冲完成后播放：" + ModuleServiceUtil.PlayerService.player.getUrl());
                    // A buffer percent of 1 means fully buffered, the same scale
                    // fireOnBufferingUpdate checks with 1.0f.
                    if (ModuleServiceUtil.PlayerService.player.getBufferPercent() >= 1) {
                        // 开始播放
                        mIsPreparing = false;
                        mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_PLAYING;
                        LogzTagUtils.i("播放帮助类：缓冲已经完成，直接播放");
                        EventBus.getDefault().post(new VoicePlayerStateChangedEvent(PlayerStatus.CURRENT_STATUS_PLAYING, mPlayUrl));
                    } else {
                        LogzTagUtils.i("播放帮助类：缓冲未完成，先暂停");
                        // Not fully buffered: pause and stay preparing. Example: the buffer is at
                        // 0.4, playOrPause pauses, state 4 is ignored, an update reaches 1.0,
                        // playTrack restarts, state 3 now goes through onNotifyPlaying and the
                        // status becomes PLAYING.
                        mIsPreparing = true;
                        ModuleServiceUtil.PlayerService.player.playOrPause();
                    }
                } else {
                    // In plain playback mode the state-3 callback confirms or cancels the request.
                    onNotifyPlaying();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void fireEventChange(String tag, int event) {
        // 事件 0 表示播放完成
        if (event == 0) {
            onPlayComplete();
        }
    }

    @Override
    public void fireOnBufferingUpdate(String tag, float percent) {
        String log = "播放帮助类：播放缓存中" + String.valueOf(percent);
        LogzTagUtils.i(log);
        // All four conditions must hold. stopPlay or a plain playUrl clears the flag or changes
        // the status, so late buffer updates cannot restart an older request.
        if (mIsPlayAfterBufferFinish && mCurrentPlayerStatus == PlayerStatus.CURRENT_STATUS_BUFFERING && mIsPreparing && percent >= 1.0f) {
            mIsPreparing = false;
            mIsPlayAfterBufferFinish = false;
            LogzTagUtils.i("播放帮助类：播放缓存完成开始播放");
            // The flag is cleared first, so the state-3 callback for this restart goes through
            // onNotifyPlaying.
            mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_WANT_TO_PLAY;
            ModuleServiceUtil.PlayerService.player.playTrack(mPlayUrl, true);
        }
    }

    /**
     * Player出错回调，type为播放器定义的错误类型
     */
    @Override
    public void fireOnError(String tag, int type) {
        // The status is not changed here; the error type from the player is sent as a string.
        VoicePlayerStateChangedEvent event = new VoicePlayerStateChangedEvent(PlayerStatus.CURRENT_STATUS_ERROR, mPlayUrl);
        event.setErrorType(type + "");
        EventBus.getDefault().post(event);
    }

    /**
     * 播放指定url
     *
     * @param url 要播放的url
     * @param isLoopPlay 是否循环播放
     */
    public synchronized void playUrl(String url, boolean isLoopPlay) {
        // A null or empty URL is ignored and the current playback continues.
        if (TextUtils.isNullOrEmpty(url)) {
            return;
        }
        this.mPlayUrl = url;
        this.mIsLoopPlay = isLoopPlay;
        // Clearing this makes the next state-3 callback take the onNotifyPlaying path.
        mIsPlayAfterBufferFinish = false;
        mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_WANT_TO_PLAY;
        ModuleServiceUtil.PlayerService.player.playTrack(url, true);
        LogzTagUtils.i("播放帮助类：想要播放url");
    }


    /**
     * 缓冲完成后播放指定url
     *
     * @param url 要播放的url
     * @param isLoopPlay 是否循环播放
     */
    public synchronized void playUrlAfterBufferFinish(String url, boolean isLoopPlay) {
        if (TextUtils.isNullOrEmpty(url)) {
            return;
        }
        this.mPlayUrl = url;
        this.mIsLoopPlay = isLoopPlay;
        mIsPlayAfterBufferFinish = true;
        mIsPreparing = true;
        // onNotifyPlaying takes no action on BUFFERING, so this request moves forward only through
        // the buffering path in fireStateChange and fireOnBufferingUpdate.
        mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_BUFFERING;
        ModuleServiceUtil.PlayerService.player.playTrack(url, true);
        EventBus.getDefault().post(new VoicePlayerStateChangedEvent(PlayerStatus.CURRENT_STATUS_BUFFERING, mPlayUrl));
        LogzTagUtils.i("播放帮助类：想要缓冲完之后播放url");
    }


    /**
     * 停止播放
     */
    public synchronized void stopPlay() {
        // When already stopped, only the request data is cleared, so getPlayingUrl returns "" and
        // a loop completion cannot restart it.
        if (mCurrentPlayerStatus == PlayerStatus.CURRENT_STATUS_STOP) {
            this.mPlayUrl = "";
            this.mIsLoopPlay = false;
            this.mIsPlayAfterBufferFinish = false;
            this.mIsPreparing = false;
            LogzTagUtils.i("播放帮助类：停止中想要停止");
            return;
        }
        mIsPlayAfterBufferFinish = false;
        mIsPreparing = false;
        // Only a PLAYING track is stopped at once. In other states WANT_TO_STOP lets a later
        // playing callback stop the player through onNotifyPlaying.
        if (mCurrentPlayerStatus == PlayerStatus.CURRENT_STATUS_PLAYING) {
            mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_WANT_TO_STOP;
            ModuleServiceUtil.PlayerService.player.stop(false);
        } else {
            mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_WANT_TO_STOP;
        }
        LogzTagUtils.i("播放帮助类：想要停止播放");
    }

    public void stopPlay(String dataUrl) {
        // Stops only when the given URL matches the current one, so a caller holding an older URL
        // cannot stop newer playback.
        if (dataUrl != null && mPlayUrl != null && dataUrl.contentEquals(mPlayUrl)) {
            stopPlay();
        }
    }

    public int getCurrentPosition() {
        return ModuleServiceUtil.PlayerService.player.getCurrentPosition();
    }


    /**
     * 设置循环播放
     */
    public synchronized void setIsLoopPlay(boolean isLoopPlay) {
        this.mIsLoopPlay = isLoopPlay;
    }

    public int getDuration() {
        return ModuleServiceUtil.PlayerService.player.getDuration();
    }


    /**
     * 获取当前正在播放url
     */
    public String getPlayingUrl() {
        return mPlayUrl;
    }

    /**
     * 是否正在播放
     */
    public synchronized boolean isPlaying() {
        // A pending play request already counts as playing.
        return mCurrentPlayerStatus == PlayerStatus.CURRENT_STATUS_PLAYING || mCurrentPlayerStatus == PlayerStatus.CURRENT_STATUS_WANT_TO_PLAY;
    }


    public boolean isPreparing() {
        return mIsPreparing;
    }

    /**
     * Makes deserialisation return the singleton instead of a second instance.
     */
    protected ZYVoicePlayer readResolve() {
        return getInstance();
    }
}
