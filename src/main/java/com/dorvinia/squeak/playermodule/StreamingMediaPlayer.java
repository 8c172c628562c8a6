/*
 * Drives one streaming audio player behind a binder interface. Commands such as playTrack,
 * playOrPause, seekTo and enable are posted to a Handler, so they run one at a time on the
 * constructing thread and call into the AudioManager singleton from this package. That player
 * reports back through the EventHandleListener callbacks, which are translated and sent to both a
 * local PlayerStateResponse and an optional remote IPlayerStateResponse. Phone calls, audio focus
 * changes and headphone unplug broadcasts pause or resume playback through the shared
 * isInterrupted flag. A partial wake lock and a Wi-Fi lock are held while playback runs, and
 * release() undoes what the constructor registered.
 */
package com.dorvinia.squeak.playermodule;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.IDispatcher;
import com.dorvinia.squeak.common.base.IPlayerSpectrumCallback;
import com.dorvinia.squeak.common.base.IPlayerStateResponse;
import com.dorvinia.squeak.common.base.bean.PlayingData;
import com.dorvinia.squeak.common.base.listener.PlayerStateResponse;
import com.dorvinia.squeak.playermodule.util.OnlineTempFileUtils;

import java.io.File;

/**
 * AudioManager in the implements clause is this package's player class, while the focus listener
 * is the platform android.media.AudioManager, which is why the platform one is always written
 * fully qualified.
 */
public class StreamingMediaPlayer extends IDispatcher.Stub implements android.media.AudioManager.OnAudioFocusChangeListener, AudioManager.EventHandleListener {
    public static final String TAG = "StreamingMediaPlayer";
    /**
     * 播放器状态切换几点说明
     * 正常播放结束---时间跳转----0-3-0
     * 正常播放结束---点击播放或列表播放---0-3-4-5-4-0
     * 正常播放过程---暂停position----4-1-4
     * 正常播放过程---时间跳转---播放positon----4-6-4
     * 正常播放过程---时间跳转---拖动(无click事件)--------------------------------
     * 暂停过程------列表播放--暂停position---1-4-------------------------------
     * 正常播放过程---其他播放器抢占---播放positon---4-2-3
     *
     * 只通知UI的切换，监听者切换是否正常播放交由数据调用一方处理
     * **/
    private static final int PLAYER_STATE_PLAYING = 0;
    /**
     * These are internal state codes stored in currentState; fireState and getState translate them
     * into different outward codes before anyone outside sees them.
     */
    private static final int PLAYER_STATE_PAUSE = 1;
    private static final int PLAYER_STATE_STOP = 2;
    private static final int PLAYER_STATE_IDLE = 3;
    private static final int PLAYER_STATE_INITING = 4;
    private static final int PLAYER_STATE_BUFFERING = 5;
    private static final int PLAYER_STATE_PAUSING = 6;
    public static final long SAVE_PLAY_POS_DELAY = 5 * 1000;
    private String currentUrl;
    private String mTag;
    /**
     * Start or resume position for the track, set by playTrack and overwritten by fireState on
     * stop, idle and pause reports; getCurrentPosition falls back to it while the player reports
     * no position.
     */
    private int seekTo;
    /**
     * Duration passed to playTrack, returned by getDuration while the player has no duration of
     * its own yet.
     */
    private int mDuration;
    private PlayingData mData;
    private AudioManager mMediaPlayer;
    private WifiManager.WifiLock wifiLock;
    private PlayerStateResponse response;
    private IPlayerStateResponse responseOnAIDL;
    private PowerManager.WakeLock mWakeLock;
    public BroadcastReceiver noisy = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The noisy broadcast fires when audio output is about to switch to the speaker, for
            // example when headphones are unplugged; playback is paused without setting
            // isInterrupted, so nothing here resumes it later.
            if (intent.getAction().equals(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                LogzTagUtils.e("android.media.AUDIO_BECOMING_NOISY occur");
                if (mMediaPlayer != null && mMediaPlayer.isActive()) {
                    mMediaPlayer.pause();
                }
            }
        }
    };
    private int currentState = PLAYER_STATE_IDLE;
    /**
     * Last event code sent through fireEvent, -1 until the first one; exposed through
     * getLastEvent.
     */
    private int lastEvent = -1;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * that thread must have one, and every posted command runs serially there.
     */
    private Handler handle = new Handler();
    /**
     * When false, playTrack, playOrPause and seekTo return at once without posting anything.
     */
    private boolean mEnable = true;
    /**
     * Set when a phone call or a transient focus loss paused playback, so that call end or focus
     * regain resumes it; while set, playOrPause is ignored.
     */
    private boolean isInterrupted = false;
    /**
     * Counts consecutive error-3 retries in fireError; only releaseMediaPlayer(false) resets it.
     */
    private int internalErr = 0;
    public StreamingMediaPlayer(PlayerStateResponse response) {
        this.response = response;

        // The wake lock is created before anything can start playback, because stayAwake does
        // nothing while mWakeLock is null.
        setWakeMode(PowerManager.PARTIAL_WAKE_LOCK);

        IntentFilter noisyFilter = new IntentFilter();
        noisyFilter.addAction(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        ApplicationContext.getContext().registerReceiver(noisy, noisyFilter);
        mMediaPlayer = AudioManager.getInstance();
        mMediaPlayer.setEventHandleListener(this);

        TelephonyManager telephonyManager = (TelephonyManager) ApplicationContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // mPhoneStateListener is declared below the constructor, but Java runs field initializers
        // before the constructor body, so it is already built here.
        telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: {
                    // Resumes only a pause this class caused; a user pause leaves isInterrupted
                    // false, so call end does not restart it.
                    if (mMediaPlayer != null && !mMediaPlayer.isActive() && isInterrupted) {
                        mMediaPlayer.onReplay();
                        isInterrupted = false;
                    }
                    break;
                }

                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING: {
                    // The !isInterrupted check stops a ringing-to-offhook transition from pausing
                    // twice.
                    if (mMediaPlayer != null && mMediaPlayer.isActive() && !isInterrupted) {
                        LogzTagUtils.e("StreamingMediaPlayer onPhoneStateListener");
                        mMediaPlayer.onPause();
                        isInterrupted = true;
                    }
                    break;
                }
                default: {
                }
            }
        }
    };

    private void audioFocusRegistrMediaButtonEventReceiver() {
        android.media.AudioManager mAudioManager = (android.media.AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        // Requests permanent focus on the music stream; a refusal is only logged, and playback
        // continues either way.
        int result = mAudioManager.requestAudioFocus(this, android.media.AudioManager.STREAM_MUSIC, android.media.AudioManager.AUDIOFOCUS_GAIN);
        if (result != android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            LogzTagUtils.e("AudioManager requestAudioFocus fail,result is %d", result);
        }
    }

    private void abandonAudioFocus() {
        // Focus is not abandoned through the platform service here; a custom broadcast is sent
        // instead, leaving the release to whatever receives it.
        Intent intent = new Intent("com.live.abandonAudioFocus");
        ApplicationContext.getContext().sendBroadcast(intent);
    }

    /**
     * Each notifier below sends to the local listener and then to the remote one; a
     * RemoteException from a dead remote process is logged and does not stop the local delivery.
     */
    private void fireOnBufferingUpdate(float percent) {
        if (response != null) {
            response.fireOnBufferingUpdate(mTag, percent);
        }
        if (responseOnAIDL != null) {
            try {
                responseOnAIDL.fireOnBufferingUpdate(mTag, percent);
            } catch (RemoteException e) {
                LogzTagUtils.e(e);
            }
        }
    }

    private void fireEvent(int event) {
        // Recorded before delivery, so getLastEvent reflects the event even when no listener is
        // registered.
        lastEvent = event;

        if (response != null) {
            response.fireEventChange(mTag, event);
        }
        if (responseOnAIDL != null) {
            try {
                responseOnAIDL.fireEventChange(mTag, event);
            } catch (RemoteException e) {
                LogzTagUtils.e(e);
            }
        }

    }

    /**
     * Error code 3 triggers a rebuild of the player from the stored seekTo instead of a report.
     * With the counter at 0, the first two such errors make it 1 and 2 and retry. The third makes
     * it 3, fails the < 3 test and is reported, as is every later one until a full release resets
     * the counter. Other codes are reported at once.
     */
    private void fireError(int err) {
        // error 3 is retried internally a limited number of times before being reported
        if (err == 3 && ++internalErr < 3) {
            handle.post(new Runnable() {
                @Override
                public void run() {
                    // Passing true keeps internalErr, so the retry limit survives the rebuild.
                    releaseMediaPlayer(true);
                    initAndStartMediaPlayer(seekTo, mData != null ? mData.size : 0);
                }
            });
            return;
        }
        if (response != null) {
            response.fireOnError(mTag, err);
        }
        if (responseOnAIDL != null) {
            try {
                responseOnAIDL.fireOnError(mTag, err);
            } catch (RemoteException e) {
                LogzTagUtils.e(e);
            }
        }
    }

    /**
     * currentState keeps the internal code, while listeners get the outward code: playing 0
     * becomes 3, buffering 5 becomes 2, idle and stop become 1, pause and pausing become 4, and
     * initing 4 becomes 0. Stop and pause reports also save their position so a later resume
     * starts there.
     */
    private void fireState(int newState, long seekTo, boolean isReport) {
        currentState = newState;
        LogzTagUtils.i("mediaPlayer state is %d", newState);
        switch (newState) {
            case PLAYER_STATE_PLAYING:
                newState = 3;
                break;
            case PLAYER_STATE_BUFFERING:
                newState = 2;
                break;
            case PLAYER_STATE_IDLE:
            case PLAYER_STATE_STOP:
                // The long position is narrowed to int, so values beyond the int range would wrap.
                this.seekTo = (int) seekTo;
                newState = 1;
                break;
            case PLAYER_STATE_PAUSING:
            case PLAYER_STATE_PAUSE:
                this.seekTo = (int) seekTo;
                newState = 4;
                break;
            case PLAYER_STATE_INITING:
                newState = 0;
                break;
            default:
                break;
        }
        if (response != null) {
            response.fireStateChange(mTag, newState, seekTo, isReport);
        }
        if (responseOnAIDL != null) {
            try {
                responseOnAIDL.fireStateChange(mTag, newState, seekTo, isReport);
            } catch (RemoteException e) {
                LogzTagUtils.e(e);
            }
        }
    }

    private void fireState(int newState, long seekTo) {
        fireState(newState, seekTo, false);
    }

    /**
     * isConnect true means an internal reconnect that keeps the error-retry count; false is a real
     * release that clears it.
     */
    private void releaseMediaPlayer(boolean isConnect) {
        if (mMediaPlayer != null) {
            try {
                // An active player is paused before release, and any exception from either call is
                // logged so callers can continue.
                if (mMediaPlayer.isActive()) {
                    mMediaPlayer.pause();
                }
                mMediaPlayer.release();
            } catch (Exception e) {
                LogzTagUtils.e(e);
            }
        }
        if (!isConnect) {
            internalErr = 0;
        }

    }

    @Override
    public void playTrack(final String url, final String tag, int seekTo, int duration,
                          final boolean autoplay, PlayingData mData) throws RemoteException {
        if (!mEnable) return;
        handle.post(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean release = false;
                    // Autoplay or a null url always discards the current player, and also resets
                    // the retry count.
                    if (autoplay || url == null) {
                        release = true;
                        releaseMediaPlayer(false);
                    }
                    if (!release) {
                        LogzTagUtils.e("StreamingMediaPlayer playTrack url = %s, autoPlay = %s, currentUrl = %s", url, autoplay, currentUrl);
                        // Without autoplay, the player is kept only when both tags split on commas
                        // into exactly two parts with equal second parts. For example, new tag
                        // "a,7" against current "b,7" keeps it, while "a,7" against "a,8", or a
                        // tag without a comma, releases it.
                        if (!autoplay && (url != null && tag != null)) {
                            if (TextUtils.isEmpty(mTag)) {
                                releaseMediaPlayer(false);
                            } else {
                                String[] oldtagids = tag.split(",");
                                String[] newtagids = mTag.split(",");
                                if (oldtagids == null || oldtagids.length != 2 || newtagids == null || newtagids.length != 2 || oldtagids[1] == null || !oldtagids[1].equals(newtagids[1])) {
                                    releaseMediaPlayer(false);
                                }
                            }
                        }
                    }
                    currentUrl = url;
                    mTag = tag;
                    StreamingMediaPlayer.this.seekTo = seekTo;
                    StreamingMediaPlayer.this.mDuration = duration;

                    StreamingMediaPlayer.this.mData = mData;
                    // Both listeners hear about the new track before playback starts, whether or
                    // not autoplay is set.
                    response.fireOnPlayingChanged(mData, autoplay);
                    responseOnAIDL.fireOnPlayingChanged(mData, autoplay);
                    if (autoplay) {
                        initAndStartMediaPlayer(StreamingMediaPlayer.this.seekTo, StreamingMediaPlayer.this.mData != null ? StreamingMediaPlayer.this.mData.size : 0);
                    }
                } catch (Exception e) {
                    LogzTagUtils.e(e);
                }
            }
        });

        // currentUrl is read on the calling thread right after posting, so it may still hold the
        // value from before the posted task runs.
        if (autoplay && currentUrl != null) {
            pauseOtherPlayer();
        }


    }

    private void pauseOtherPlayer() {
        Intent intent = new Intent();
        // This is the stock Android music service command action, asking another music player that
        // listens for it to pause.
        intent.setAction("com.android.music.musicservicecommand.pause");
        intent.putExtra("command", "pause");
        ApplicationContext.getContext().sendBroadcast(intent);
    }

    @Override
    public void stop(boolean isReport) throws RemoteException {
        LogzTagUtils.e("stop" + " currentState = " + currentState);
        if (mMediaPlayer != null) {
            long seekTo = 0;
            try {
                // The position is read before release, because afterwards the player may no longer
                // report it.
                seekTo = getCurrentPosition();
                mMediaPlayer.release();
                if (mWakeLock != null) {
                    if (mWakeLock.isHeld()) {
                        mWakeLock.release();
                        LogzTagUtils.d("StreamingMediaPlayer mWakeLock is release");
                    }
                    // Once nulled, the wake lock is gone for good, since setWakeMode is only
                    // called from the constructor; later stayAwake calls find no lock.
                    mWakeLock = null;
                }
            } catch (Exception e) {
                LogzTagUtils.e(e);
            }

            // Without isReport, listeners are not told and currentState keeps its old value.
            if (isReport) {
                fireState(PLAYER_STATE_STOP, seekTo, isReport);
            }
        }
    }

    @Override
    public void enable(boolean enable) throws RemoteException {
        // Repeated calls with the same value do nothing. Re-enabling only sets the flag; playback
        // does not restart until the next command.
        if (mEnable == enable) {
            return;
        }
        mEnable = enable;
        if (!mEnable) {
            handle.post(new Runnable() {
                @Override
                public void run() {
                    releaseMediaPlayer(false);
                    stayAwake(false);
                    stayWifi(false);
                }
            });
        }
    }

    @Override
    public void playOrPause() throws RemoteException {
        if (!mEnable) return;
        if (isInterrupted) return;
        handle.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // An inactive player is resumed, started or cancelled here; an active one
                    // falls through to the pause below.
                    if (mMediaPlayer == null || !mMediaPlayer.isActive()) {

                        // From a pause, focus is requested again before onReplay so playback
                        // resumes at its current position.
                        if (currentState == PLAYER_STATE_PAUSE || currentState == PLAYER_STATE_PAUSING) {
                            audioFocusRegistrMediaButtonEventReceiver();
                            mMediaPlayer.onReplay();
                            stayAwake(true);
                            stayWifi(true);
                        } else if (currentState != PLAYER_STATE_BUFFERING && currentState != PLAYER_STATE_INITING) {
                            // After a stop, the player is started again from the saved seekTo;
                            // from idle or any other state, initAndStartMediaPlayer is used, which
                            // needs a non-null currentUrl.
                            if (currentState == PLAYER_STATE_STOP) {
                                startMediaPlayer(PLAYER_STATE_BUFFERING, seekTo, mData != null ? mData.size : 0);
                            } else {
                                initAndStartMediaPlayer(seekTo, mData != null ? mData.size : 0);
                            }
                        } else {
                            // A toggle while still initializing or buffering cancels the start:
                            // the player is paused, event 1 is sent, and the locks are dropped.
                            LogzTagUtils.e("MediaPlayer occur stop on buffering ,currentState is %d", currentState);
                            mMediaPlayer.pause();
                            fireEvent(1);
                            stayAwake(false);
                            stayWifi(false);
                        }
                        return;
                    }
                    LogzTagUtils.e("StreamingMediaPlayer.playOrPause");
                    mMediaPlayer.onPause();
                    stayAwake(false);
                    stayWifi(false);
                } catch (Exception e) {
                    LogzTagUtils.e(e);
                }
            }
        });
    }

    public void initAndStartMediaPlayer(int seek, int size) {
        // Nothing happens until playTrack has stored a url.
        if (currentUrl != null) {
            startMediaPlayer(PLAYER_STATE_INITING, seek, size);
        }
    }

    private void startMediaPlayer(int state, int seek, int size) {
        if (currentUrl != null) {
            try {
                LogzTagUtils.e("start to request audio,url is %s", currentUrl);
                File file;
                boolean isLocalFile = true;
                if (currentUrl.startsWith("file://")) {
                    file = new File(currentUrl.substring(7));
                } else {
                    file = new File(OnlineTempFileUtils.getOnlineCachedFile(currentUrl));
                    isLocalFile = false;
                }
                if (!isLocalFile && file.exists()) {
                    //本地已经有缓存
                }
                // The fourth argument is always true, and the rate falls back to 0 when no track
                // data was given.
                mMediaPlayer.play(mTag, currentUrl, seek, true, mData != null ? mData.rate : 0, size);
                // Locks are taken only after play() returns without throwing.
                stayAwake(true);
                stayWifi(true);
            } catch (Exception e) {
                LogzTagUtils.e(e, "mediaplayer init error");
            }
        }
    }

    @Override
    public void seekTo(int seek) throws RemoteException {
        if (!mEnable) return;
        handle.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mMediaPlayer != null) {
                        // A seek to 0 is sent as 1; every other value is passed unchanged.
                        mMediaPlayer.seekTo(seek == 0 ? 1L : seek);
                    }
                } catch (Exception e) {
                    LogzTagUtils.e(e);
                }
            }
        });
    }

    @Override
    public void registerPlayerSpectrumResponse(IPlayerSpectrumCallback playerSpectrumCallback) throws RemoteException {
    }

    @Override
    public void registerPlayerStateResponse(IPlayerStateResponse response) throws RemoteException {
        // Only one remote listener is kept, and a new registration replaces the old one.
        responseOnAIDL = response;
    }

    /**
     * Uses the same outward codes as fireState except for initing, which reports 2 (loading) here
     * but 0 in fireState; unknown states give -1.
     */
    @Override
    public int getState() throws RemoteException {
        int ret = -1;
        switch (currentState) {
            case PLAYER_STATE_PLAYING:
                ret = 3;
                break;
            case PLAYER_STATE_BUFFERING:
            case PLAYER_STATE_INITING:
                ret = 2;
                break;
            case PLAYER_STATE_IDLE:
            case PLAYER_STATE_STOP:
                ret = 1;
                break;
            case PLAYER_STATE_PAUSING:
            case PLAYER_STATE_PAUSE:
                ret = 4;
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    public int getCurrentPosition() throws RemoteException {
        int seek = 0;
        try {
            if (mMediaPlayer != null) {
                seek = (int) mMediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }

        // Before real playback, the player may report 0 or less. For example, a track queued at
        // seekTo 30000 returns 30000 here instead of 0. A paused player's own position is always
        // returned.
        if (seek <= 0
                && (currentState == PLAYER_STATE_STOP || currentState == PLAYER_STATE_IDLE
                || currentState == PLAYER_STATE_INITING || currentState == PLAYER_STATE_BUFFERING)) {
            seek = seekTo;
        }

        return seek;
    }

    @Override
    public int getDuration() throws RemoteException {
        int d = 0;
        try {
            if (mMediaPlayer != null) {
                d = (int) mMediaPlayer.getDuration();
            }
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
        // Same fallback as getCurrentPosition, using the duration given to playTrack while the
        // player reports none.
        if (d <= 0 && (currentState == PLAYER_STATE_STOP || currentState == PLAYER_STATE_IDLE
                || currentState == PLAYER_STATE_INITING || currentState == PLAYER_STATE_BUFFERING)) {
            d = mDuration;
        }
        return d;
    }

    @Override
    public String getUrl() throws RemoteException {
        return currentUrl;
    }

    @Override
    public String getTag() throws RemoteException {
        return mTag;
    }

    @Override
    public int getLastEvent() throws RemoteException {
        return lastEvent;
    }

    @Override
    public void clearPlayerCache() throws RemoteException {
        OnlineTempFileUtils.clearPlayerCache(currentUrl);
    }

    @Override
    public boolean hasBufferToPlay() throws RemoteException {
        if (mMediaPlayer != null) {
            return mMediaPlayer.hasBufferToPlay();
        }
        return false;
    }

    /*
     * 获取播放状态改变的消息
     */
    @Override
    public void onStateChanged(int state, long seekTo) {
        fireState(state, seekTo);
    }

    /*
     * 自然播放结束，调用mediaplayer接口end播放
     */
    @Override
    public void onPlayCompleted() {
        // Event 0 means the track ended naturally; playOrPause uses event 1 for a cancelled start.
        fireEvent(0);
    }

    /*
     * 播放任务出错了，调用mediaplayer的error接口
     */
    @Override
    public void onError(int errCode) {
        fireError(errCode);
    }

    /*
     * loading的百分比
     */
    @Override
    public void onBuffering(float percent) {
        fireOnBufferingUpdate(percent);
    }

    /**
     * Undoes the constructor's registrations, so it must be called at most once: a second
     * unregisterReceiver on the same receiver throws IllegalArgumentException.
     */
    public void release() {
        ApplicationContext.getContext().unregisterReceiver(noisy);
        releaseMediaPlayer(false);

        if (mWakeLock != null) {
            // The lock is not reference counted, so one release frees it however many times
            // stayAwake acquired it.
            mWakeLock.release();
            LogzTagUtils.d("StreamingMediaPlayer mWakeLock is release");
            mWakeLock = null;
        }


        if (wifiLock != null) {
            wifiLock.release();
            wifiLock = null;
        }

        abandonAudioFocus();

        TelephonyManager telephonyManager = (TelephonyManager) ApplicationContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_NONE detaches the call-state listener so call events stop reaching this object.
        telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Replaces the wake lock with one of the given mode and carries over its held state, so a lock
     * held before the swap is acquired again.
     */
    private void setWakeMode(int mode) {
        boolean held = false;
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                held = true;
                mWakeLock.release();
                LogzTagUtils.d("StreamingMediaPlayer mWakeLock is release");
            }
            mWakeLock = null;
        }

        @SuppressWarnings({"deprecation"})
        PowerManager pm = (PowerManager) ApplicationContext.getContext().getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE keeps the screen on a little longer after release when the lock affects
        // the screen; the class name is used as the lock's tag.
        mWakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, StreamingMediaPlayer.class.getName());
        // Without reference counting, a single release undoes any number of acquires; that is why
        // stayAwake checks isHeld first.
        mWakeLock.setReferenceCounted(false);

        if (held) {
            mWakeLock.acquire();
            LogzTagUtils.d("StreamingMediaPlayer mWakeLock is acquire");
        }
    }

    @SuppressLint({"WakelockTimeout", "Wakelock"})
    private void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
                LogzTagUtils.d("StreamingMediaPlayer mWakeLock is acquire");
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
                LogzTagUtils.d("StreamingMediaPlayer mWakeLock is release");
            }
        }
    }

    @SuppressLint({"WifiManagerLeak", "Wakelock"})
    public void stayWifi(boolean awake) {
        // The Wi-Fi lock is created lazily on first use; like the wake lock, it is not reference
        // counted, so the isHeld checks keep acquire and release paired.
        if (wifiLock == null) {
            WifiManager wm = (WifiManager) ApplicationContext.getContext().getSystemService(Context.WIFI_SERVICE);
            wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, StreamingMediaPlayer.class.getName());
            wifiLock.setReferenceCounted(false);
        }
        if (awake && !wifiLock.isHeld()) {
            wifiLock.acquire();
        } else if (!awake && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    @Override
    public void setVolume(float volume) throws RemoteException {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume);
        }
    }

    @Override
    public void onGetSpectrum(float[] data) {
    }

    @Override
    public float getBufferPercent() throws RemoteException {
        if (mMediaPlayer != null && mMediaPlayer.totalSize() > 0) {
            // Multiplying by 1.0f forces float division. For example, 512 of 2048 buffered gives
            // 0.25. A total size of 0 or less returns 0, so there is no division by zero.
            return 1.0f * mMediaPlayer.curBufferedPos() / mMediaPlayer.totalSize();
        }
        return 0;
    }

    @Override
    public void setSpeed(float speed) throws RemoteException {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSpeed(speed);
        }
    }

    @Override
    public void onAudioFocusChange(int change) {
        try {
            switch (change) {
                // A duck request is handled like a transient loss: playback pauses instead of
                // lowering its volume.
                case android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://暂时失去焦点，当其他应用申请AUDIOFOCUS_GAIN_TRANSIENT 或AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK 时会触发此回调事件。例如播放短暂铃声，需要降低媒体音量时
                    if (mMediaPlayer != null && mMediaPlayer.isActive()) {
                        LogzTagUtils.e("StreamingMediaPlayer.onAudioFocusChange");
                        mMediaPlayer.onPause();
                        // Marking the pause as an interruption lets AUDIOFOCUS_GAIN resume it, and
                        // blocks playOrPause until then.
                        isInterrupted = true;
                    }
                    break;
                case android.media.AudioManager.AUDIOFOCUS_LOSS://长时间丢失焦点,当其他应用申请的焦点为 AUDIOFOCUS_GAIN 时，会触发此回调事件。例如播放闹钟声音等。
                    if (mMediaPlayer != null && mMediaPlayer.isActive()) {
                        mMediaPlayer.onPause();
                        // A permanent loss clears the flag, so a later focus gain does not resume
                        // playback on its own.
                        isInterrupted = false;
                    }
                    break;
                case android.media.AudioManager.AUDIOFOCUS_GAIN:
                    // Resumes only if a transient loss or a phone call paused an active player and
                    // it is still inactive.
                    if (mMediaPlayer != null && !mMediaPlayer.isActive() && isInterrupted) {
                        mMediaPlayer.onReplay();
                        isInterrupted = false;
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
        LogzTagUtils.i("mediaplayer on onAudioFocusChange,change is %d", change);
    }
}
