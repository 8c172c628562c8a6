/*
 * Process-wide singleton in front of an AudioPlayer. play() stores the request (tag, url, seek
 * position, rate, serverSize) and checks the mobile network. It then closes the old player and
 * builds a new one, while queries and seeks pass straight through to the AudioPlayer. Player
 * events come back through event(), which forwards them to one EventHandleListener and requests or
 * releases audio focus. Phone call states pause playback, mark it for resumption and block
 * restarts until the call ends. Two Handlers run stepwise volume fades and the delayed replay of
 * togglePause.
 */
package com.dorvinia.squeak.playermodule;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

/**
 * 上层音乐播放器
 */
public class AudioManager implements EventListener {

    public interface EventHandleListener {
        void onStateChanged(int state, long speed);

        void onBuffering(float percent);

        void onError(int error);

        void onPlayCompleted();

        void onGetSpectrum(float[] sp);
    }

    private static AudioManager audioManager = null;

    /**
     * Lazily creates the shared instance under the class monitor; after setContext clears it, the
     * next call builds a fresh manager with its own AudioPlayer.
     */
    public static synchronized AudioManager getInstance() {
        if (audioManager == null) {
            audioManager = new AudioManager();
        }
        return audioManager;
    }

    /**
     * Static, so it is shared by every instance; startPlay and abandonAudioFocus do nothing with
     * the player or focus while it is null.
     */
    private static Context mContext = ApplicationContext.getContext();
    /**
     * Guards the fade and call-state fields; startPlay() synchronizes on the instance instead, so
     * the two are not mutually exclusive.
     */
    private final Object lock = new Object();
    private final AudioPlayer player = new AudioPlayer(this);

    public long curBufferedPos() {
        return player.curBufferedPos();
    }

    public long getCurrentPosition() {
        return player.curTimePos();
    }

    public long getDuration() {
        return player.duration();
    }


    /**
     * Clamps pos into [0, duration] before the int cast, e.g. with a duration of 180000 a request
     * of 200000 becomes 180000 and -5 becomes 0; the result is whatever AudioPlayer.seekTo
     * reports.
     */
    public long seekTo(long pos) {
        if (pos < 0) {
            pos = 0;
        }

        if (pos > player.duration()) {
            pos = player.duration();
        }

        return player.seekTo((int) pos);
    }

    public void setVolume(float volume) {
        player.setVolume(volume);
    }


    /**
     * -1 means no pending position; pause() seeks here only when it is positive and then resets
     * it.
     */
    private long pausingPos = -1;
    private float mSpeed = 1.0f;

    // 软件开始运行之后，第一次播放音乐的时候，手机移动网络下播放音乐 不再提示用户
    public boolean isTipsShowed = true;

    /**
     * Set while a call is ringing or off-hook; onReplaying and startPlay refuse to start playback
     * while it is true.
     */
    private Boolean interrupt = false;
    /**
     * Remembers that playback should resume once the call ends; it also makes isActive() report
     * true while paused by a call.
     */
    private boolean doResume = false;

    // 0-无
    // 1-变小动画
    // 2-变大动画
    private int fadeState = 0;
    private float volume = 1.0f;
    /**
     * tag, url, seekTo, rate and serverSize hold the last play() request so the delayed toggle
     * replay and startPlay() can rebuild the player from them.
     */
    private String tag;
    private String url;
    private int seekTo;
    private int rate;
    private int serverSize;
    private EventHandleListener mEventHandleListener;
    /**
     * 0x0F is 15, so each fade step moves the volume by 0.15.
     */
    private static final int FADE_STEP = 0x0F;
    private static final int FADE_TIME = 200;
    private static final int MSG_FADE_OUT = 11;
    private static final int MSG_FADE_IN = 12;
    /**
     * Uses the default Handler constructor, so it runs on the Looper of the thread that creates
     * the manager.
     */
    private Handler volumeFade = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (lock) {
                switch (msg.what) {

                    //淡出
                    case MSG_FADE_IN:

                        // Lowers the volume one step every 200 ms while fadeState is 1; a new
                        // message is sent for each step and carries arg1 along.
                        if (fadeState == 1) {

                            if (volume > 1) {
                                volume = 1;
                            }

                            LogzTagUtils.e("volume = %s, fadeState = %s, arg1 = %s",volume, fadeState, msg.arg1);

                            // From 1.0 the steps give about 0.85, 0.70, 0.55, 0.40, 0.25, 0.10; at
                            // 0.10 the test fails, so the else branch runs.
                            if (volume > FADE_STEP / 100f) {
                                volume -= FADE_STEP / 100f;
                                player.setVolume(volume);

                                Message message = Message.obtain();
                                message.what = msg.what;
                                message.arg1 = msg.arg1;
                                volumeFade.sendMessageDelayed(message, FADE_TIME);

                            } else {
                                if (fadeState == 1) {
                                    // Only the field is reset to full volume here;
                                    // player.setVolume is not called, and arg1 of 0 ends the fade
                                    // with a pause.
                                    volume = 1.0f;
                                    if (msg.arg1 == 0) {
                                        pause();
                                    }

                                    fadeState = 0;
                                }

                            }
                        }

                        break;
                    case MSG_FADE_OUT:
                        // Raises the volume one step every 100 ms (half of FADE_TIME) while
                        // fadeState is 2.
                        if (fadeState == 2) {
                            if (volume < 0) {
                                volume = 0.0f;
                            }

                            // From 0 the volume climbs 0.15, 0.30 … 0.75, 0.90; once it reaches
                            // 0.85 or more it snaps to 1.0, is applied to the player and the fade
                            // ends.
                            if (volume < ((100f - FADE_STEP) / 100f)) {
                                volume += FADE_STEP / 100f;
                                player.setVolume(volume);

                                volumeFade.sendEmptyMessageDelayed(MSG_FADE_OUT, FADE_TIME / 2);

                            } else {
                                if (fadeState == 2) {
                                    volume = 1.0f;
                                    player.setVolume(volume);
                                    fadeState = 0;
                                }

                            }
                        }
                        break;
                }
            }

        }
    };

    /**
     * True while either fade direction is in progress, judged only by fadeState.
     */
    public boolean isFading() {
        return fadeState != 0;
    }

    /* 网络切换状态 */

    private boolean isPlayOnMobile = false;
    private boolean isToggling = false;
    /**
     * Counts msg.what from 0 to 10, one step per 100 ms, so the replay from the stored request
     * fires about 1.1 s after togglePause schedules it; any exception clears isToggling so a later
     * toggle can retry.
     */
    private Handler toggleToPlayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what < 10) {
                    msg.what++;
                    toggleToPlayHandler.sendEmptyMessageDelayed(msg.what,
                            100);
                } else {
                    isToggling = false;
                    play(tag, url,
                            seekTo, isPlayOnMobile,
                            rate, serverSize);
                }
            } catch (Exception e) {
                isToggling = false;
                e.printStackTrace();
            }
        }

    };

    /**
     * Pauses if active, resumes if the state is 1 or 6, and otherwise schedules a fresh play of
     * the stored request. isToggling drops repeated taps while one is pending, and the mobile flag
     * is stored inverted.
     */
    public void togglePause(boolean isMobile) {
        if (isPlayOnActive()) {
            onPause();
        } else {
            if (curPlayerState() == 1 || curPlayerState() == 6) {
                onReplay();
            } else {
                if (!isToggling) {

                    isToggling = true;
                    isPlayOnMobile = !isMobile;
                    toggleToPlayHandler.sendEmptyMessageDelayed(0, 100);
                }
            }
        }
    }

    /**
     * Ringing and off-hook both pause and keep doResume true if playback was active or already
     * marked. Idle clears the interrupt and resumes once if marked. The method returns false in
     * every case.
     */
    public boolean onCallStateChanged(int state, String incomingNumber) {
        boolean isPlaying = false;
        synchronized (lock) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING: {
                    interrupt = true;
                    doResume = isPlayOnActive() || doResume;

                    onPausing();
                    // 来电直接暂停播放
                    isPlaying = false;
                }
                break;
                case TelephonyManager.CALL_STATE_OFFHOOK: {
                    interrupt = true;
                    doResume = isPlayOnActive() || doResume;

                    onPausing();
                }
                break;
                case TelephonyManager.CALL_STATE_IDLE: {
                    interrupt = false;
                    if (doResume) {
                        doResume = false;
                        onReplaying();
                    }
                }
                break;
            }
        }

        return isPlaying;
    }

    public void onDoResume(boolean resume) {
        synchronized (lock) {
            doResume = resume;
        }
    }

    public void onPause() {
        synchronized (lock) {
            onPausing();
        }
    }

    public void onReplay() {
        synchronized (lock) {
            // Clears any pending pause position before resuming, so a later pause() does not seek.
            pausingPos = -1;
            onReplaying();
        }
    }

    /**
     * 正在播放，暂时暂停播放的处理逻辑
     */
    private void onPausing() {
        // 暂停播放
        pause();
    }

    /**
     * 接收到播放通知，恢复之前的播放
     */
    private void onReplaying() {
        // Resuming is refused while a call interrupt is active; the CALL_STATE_IDLE branch clears
        // the flag before calling this.
        if (interrupt) {
            // 存在打断消息
            return;
        }

        // State 6 resumes the existing player; any other state goes through prepareAndReplay
        // instead.
        if (curPlayerState() == 6) {
            // 直接调用恢复播放
            player.replaying();
        } else {
            // 准备重新播放
            prepareAndReplay();
        }

    }

    private void prepareAndReplay() {
        player.prepareAndReplay();
    }

    /**
     * 开始播放
     */
    private void startPlay() {
        // Always closes the current player first, so a null url or an active interrupt leaves
        // nothing playing.
        synchronized (this) {
            player.close();

            if (url == null || interrupt) {
                return;
            }

            if (mContext != null) {
                // Drops pending MSG_FADE_IN steps so a fade from the previous track does not touch
                // or pause the new one.
                volumeFade.removeMessages(MSG_FADE_IN);
                if (player
                        .buildAndPreparePlayer(mContext, tag, url,
                                seekTo, rate, serverSize)) {

                    // The stored speed is applied before replay() so a new player keeps the speed
                    // set earlier through setSpeed.
                    player.setSpeed(mSpeed);
                    player.replay();

                } else {
                    // A player that failed to prepare is closed so no half-built instance stays
                    // current.
                    player.close();
                    LogzTagUtils.e("startPlay error when init player.");
                }
            }
        }
    }

    private void complete() {
        release();
    }

    public boolean isPlayOnActive() {
        return player.isActive();
    }

    @Override
    public void event(int eventType, int eventCode, Object obj) {
        LogzTagUtils.d("AudioManager event eventCode :" + eventCode + " eventType:" + eventType);
        switch (eventType) {
            case 2:
                if (mEventHandleListener != null) {
                    mEventHandleListener.onError(eventCode);
                }
                abandonAudioFocus();
                break;
            case 1: {
                if (mEventHandleListener != null) {
                    mEventHandleListener.onPlayCompleted();
                }
                abandonAudioFocus();
                break;
            }
            case 4:
                if (eventCode ==  2) {
                    abandonAudioFocus();
                } else if (eventCode == 0) {
                    requestAudioFocus();
                }
                if (mEventHandleListener != null) {
                    // obj is unboxed as a Long speed; if it is null or another type the listener
                    // gets 0 and the cast failure is only logged.
                    long lobj = 0;
                    try {
                        if (obj != null)
                            lobj = (Long) obj;
                    } catch (Exception e) {
                        LogzTagUtils.e(e);
                    }
                    mEventHandleListener.onStateChanged(eventCode, lobj);
                }

                break;
            case 14:
                if (mEventHandleListener != null) {
                    mEventHandleListener.onBuffering((Float) obj);
                }
                break;
            case 15:
                if (mEventHandleListener != null) {
                    mEventHandleListener.onGetSpectrum((float[]) obj);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the system for permanent focus on the music stream with no change listener; a refusal
     * or exception is only logged, and playback is not stopped.
     */
    private void requestAudioFocus() {
        LogzTagUtils.d("AudioManager requestAudioFocus");
        try {
            android.media.AudioManager audioManager = (android.media.AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
            int result = audioManager.requestAudioFocus(null, android.media.AudioManager.STREAM_MUSIC,
                    android.media.AudioManager.AUDIOFOCUS_GAIN);
            if (result != android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
                LogzTagUtils.e("AudioManager requestAudioFocus fail,result is %d",result);
            }

        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
    }

    /**
     * Does not call the system focus API; it sends a broadcast with a custom action, and only when
     * mContext is set.
     */
    private void abandonAudioFocus(){
        LogzTagUtils.d("AudioManager abandonAudioFocus");
        if (mContext != null) {
            Intent abandon = new Intent("com.live.abandonAudioFocus");
            mContext.sendBroadcast(abandon);
        }
    }

    /**
     * Clears the singleton so the next getInstance() builds a new manager and player; callers that
     * already hold the old instance keep using it.
     */
    public static void setContext(Context context) {

        // 若context被改变，重新实例化player
        audioManager = null;
        mContext = context;

    }

    /**
     * Returns false for a null intent, data or action. Eject releases the player and returns true,
     * mounted returns true without other work, and any other action returns false.
     */
    public boolean exteralStorageChange(Context context, Intent intent) {
        if (intent == null || intent.getData() == null) {
            return false;
        }
        final String action = intent.getAction();
        if (action == null) {
            return false;
        }
        if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
            release();
            return true;
        }
        if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * A null url is ignored and the stored request is left unchanged; otherwise the new request
     * replaces it before playback starts.
     */
    public void play(String tag, String url, int seekTo, boolean isPlayOnMobile,
                     int rate, int serverSize) {
        LogzTagUtils.e("tag = %s, url = %s, seekTo = %s, flag = %s",tag, url, seekTo, isPlayOnMobile);
        if (url != null) {
            this.tag = tag;
            this.url = url;
            this.seekTo = seekTo;
            this.rate = rate;
            this.serverSize = serverSize;
            startPlay(false, isPlayOnMobile);
        }
    }

    /**
     * On a mobile network, playback starts directly while isTipsShowed is true (its initial
     * value). Once it is false, one call sets it back to true and plays only if isPlayOnMobile,
     * releasing otherwise. Without a context the player is released.
     */
    private void startPlay(boolean isOnlyWifi, boolean isPlayOnMobile) {
        LogzTagUtils.e("startplay tag = %s, url = %s, seekTo = %s",tag, url, seekTo);
        if (mContext != null) {
            // 播放音乐主体逻辑
            if (ConnectivityUtils.isMobile(ApplicationContext
                    .getContext())) {
                    if(isTipsShowed){
                        startPlay();
                    }else {
                        isTipsShowed = true;
                        if (isPlayOnMobile) {
                            startPlay();
                        } else {
                            release();
                        }
                    }
            } else {
                startPlay();
            }
        } else {
            LogzTagUtils.d("AudioManager playBeforeLogic:current pos invalid");
            complete();
        }
    }

    public String getUrl() {
        return player.getUrl();
    }

    public int curPlayerState() {
        return player.curState();
    }

    /**
     * After pausing, a positive pausingPos is applied as a seek and then cleared, so it is used at
     * most once.
     */
    public void pause() {
        LogzTagUtils.e("AudioManager.pause");
        player.pause();

        if (pausingPos > 0) {
            player.seekTo((int) pausingPos);
            pausingPos = -1;
        }
    }

    public void release() {
        player.release();
    }

    public boolean hasBufferToPlay() {
        return player == null ? false : player.hasBufferToPlay();
    }

    /**
     * Reports true while playing or while a call has paused playback that is due to resume.
     */
    public boolean isActive() {
        synchronized (lock) {
            return isPlayOnActive() || doResume;
        }

    }

    /**
     * AudioPlayer reports finished buffering when there is no player, so this returns false in
     * that case.
     */
    public boolean isBuffering() {
        boolean isBuffer = !player.isBufferedFinish();
        return isBuffer;
    }

    public void setEventHandleListener(EventHandleListener listener) {
        mEventHandleListener = listener;
    }

    public long totalSize() {
        return player.totalSize();
    }

    public int progress() {
        return player.progress();
    }

    /**
     * The value is stored even with no player, and startPlay applies it to the next player; equal
     * values are skipped.
     */
    public void setSpeed(float speed) {
        if (mSpeed != speed) {
            mSpeed = speed;
            if (player != null) {
                player.setSpeed(mSpeed);
            }
        }
    }
}
