/*
 * Plays one URL or raw resource at a time for the whole process through a single MediaPlayer, and
 * tracks a four-value status. Each status change is posted on the default EventBus as a
 * MessagePlayerStateChangedEvent with the current URL label. Each playUrl overload stops
 * ZYVoicePlayer, tears down the previous MediaPlayer, builds a new one, sets WANT_TO_PLAY and
 * attaches listeners. The prepared listener moves the status to PLAYING, while stopPlay or a
 * non-looping completion releases the player and moves it to STOP.
 */
package com.dorvinia.squeak.common.base.utils;

import android.media.MediaPlayer;

import androidx.annotation.RawRes;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.event.MessagePlayerStateChangedEvent;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class ZYVoiceMediaPlayer implements Serializable {

    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance under
     * double-checked locking.
     */
    private static volatile ZYVoiceMediaPlayer sSoleInstance;//单例

    private MediaPlayer mMediaPlayer;

    /**
     * WANT_TO_PLAY covers the time between playUrl and the prepared callback; WANT_TO_STOP is held
     * only while teardown runs.
     */
    public interface PlayerStatus {
        int CURRENT_STATUS_WANT_TO_PLAY = 1;

        int CURRENT_STATUS_WANT_TO_STOP = 2;

        int CURRENT_STATUS_PLAYING = 3;

        int CURRENT_STATUS_STOP = 4;
    }

    private int mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_STOP;

    private String mPlayUrl = null;

    /**
     * Mirrors the looping flag given to playUrl; when it is true, onCompletion leaves the player
     * and status untouched.
     */
    private boolean mIsLoopPlay = false; //只要不暂停，就一直播放


    /**
     * Throws when an instance already exists, so a second construction through reflection fails
     * once getInstance has run.
     */
    private ZYVoiceMediaPlayer() {

        //禁止反射
        if (sSoleInstance != null) {
            throw new RuntimeException(
                    "Use getInstance() method to get the single instance of this class.");
        }
    }

    //获取当前独一无二的单例
    public static ZYVoiceMediaPlayer getInstance() {

        if (sSoleInstance == null) { //懒汉式
            synchronized (ZYVoiceMediaPlayer.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new ZYVoiceMediaPlayer();
                }
            }
        }

        return sSoleInstance;
    }

    //由于反序列化后的对象是新创建的对象，我们需要保证反序列化后仍然是单例
    protected ZYVoiceMediaPlayer readResolve() {
        return getInstance();
    }

    /**
     * Labels put in mPlayUrl for raw-resource playback, where there is no URL to report.
     */
    public final static String CALL_RING = "CALL_RING";
    public final static String NORMAL_SOUND = "NORMAL_SOUND";

    /**
     * Counts a player that is still preparing as playing, so callers see true right after playUrl.
     */
    public synchronized boolean isPlaying() {
        return mCurrentPlayerStatus == PlayerStatus.CURRENT_STATUS_WANT_TO_PLAY || mCurrentPlayerStatus == PlayerStatus.CURRENT_STATUS_PLAYING;
    }

    public synchronized boolean isPreparing() {
        return mCurrentPlayerStatus == PlayerStatus.CURRENT_STATUS_WANT_TO_PLAY;
    }

    public synchronized String getPlayingUrl() {
        return mPlayUrl;
    }

    public synchronized void playUrl(String url, boolean isLoop) {
        if (TextUtils.isNullOrEmpty(url)) {
            return;
        }
        try {
            if (ZYVoicePlayer.getInstance().isPlaying()) {
                ZYVoicePlayer.getInstance().stopPlay();
            }
            if (mMediaPlayer != null) {
                try {
                    // Release order is stop, drop the prepared listener, reset, release; if a step
                    // throws, the rest are skipped and only a debug line is logged, and the field
                    // is overwritten below anyway.
                    mMediaPlayer.stop();
                    mMediaPlayer.setOnPreparedListener(null);
                    mMediaPlayer.reset();
                    mMediaPlayer.release();
                    mPlayUrl = null;
                    mMediaPlayer = null;
                } catch (Exception e) {
                    LogzTagUtils.d("Nitif Activity", "" + e.toString());
                }
            }
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setLooping(isLoop);
            mPlayUrl = url;
            mIsLoopPlay = isLoop;
            // Status is set before setListener, so the prepared callback finds WANT_TO_PLAY unless
            // stopPlay ran in between.
            mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_WANT_TO_PLAY;
            EventBus.getDefault().post(new MessagePlayerStateChangedEvent(PlayerStatus.CURRENT_STATUS_WANT_TO_PLAY, mPlayUrl));
            setListener();
        } catch (Exception e) {
            // Any failure, such as a bad data source, is only logged; fields set before the throw
            // keep their values.
            LogzTagUtils.e("palyer", "prepare() failed");
        }
    }


    public synchronized void playUrl(@RawRes int resId, boolean isLoop) {
        try {
            if (ZYVoicePlayer.getInstance().isPlaying()) {
                ZYVoicePlayer.getInstance().stopPlay();
            }
            if (mMediaPlayer != null) {
                try {
                    mMediaPlayer.stop();
                    mMediaPlayer.setOnPreparedListener(null);
                    mMediaPlayer.reset();
                    mMediaPlayer.release();
                    mPlayUrl = null;
                    mMediaPlayer = null;
                } catch (Exception e) {
                    LogzTagUtils.d("Nitif Activity", "" + e.toString());
                }
            }
            // MediaPlayer.create returns null on failure, and the next call then throws into the
            // catch below.
            mMediaPlayer = MediaPlayer.create(ApplicationContext.getContext(), resId);
            mMediaPlayer.setLooping(isLoop);
            // Only the call ring resource gets CALL_RING; every other resource is reported as
            // NORMAL_SOUND.
            if (resId == R.raw.voice_call_ring) {
                mPlayUrl = CALL_RING;
            } else {
                mPlayUrl = NORMAL_SOUND;
            }
            mIsLoopPlay = isLoop;
            mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_WANT_TO_PLAY;
            EventBus.getDefault().post(new MessagePlayerStateChangedEvent(PlayerStatus.CURRENT_STATUS_WANT_TO_PLAY, mPlayUrl));
            setListener();
        } catch (Exception e) {
            LogzTagUtils.e("palyer", "prepare() failed");
        }
    }

    public synchronized void stopPlay() {
        // When already stopped, this only clears the URL to an empty string and resets the loop
        // flag, and no event is posted.
        if (mCurrentPlayerStatus == PlayerStatus.CURRENT_STATUS_STOP) {
            mPlayUrl = "";
            mIsLoopPlay = false;
        } else {
            mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_WANT_TO_STOP;
            if (mMediaPlayer != null) {
                try {
                    mMediaPlayer.stop();
                    mMediaPlayer.setOnPreparedListener(null);
                    mMediaPlayer.reset();
                    mMediaPlayer.release();
                    mPlayUrl = null;
                    mMediaPlayer = null;
                } catch (Exception e) {
                    LogzTagUtils.d("Nitif Activity", "" + e.toString());
                }
            }
            mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_STOP;
            // After a clean release mPlayUrl is null here, so listeners get a STOP event with a
            // null URL; if teardown threw, the old URL is sent.
            EventBus.getDefault().post(new MessagePlayerStateChangedEvent(PlayerStatus.CURRENT_STATUS_STOP, mPlayUrl));
        }
    }

    /**
     * Must run after mMediaPlayer holds the new player; both callbacks read and change the shared
     * status and fields.
     */
    private void setListener() {
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Starts only if no stop was requested during preparation; otherwise the prepared
                // player is stopped and the status is set to STOP.
                if (mCurrentPlayerStatus == PlayerStatus.CURRENT_STATUS_WANT_TO_PLAY) {
                    mediaPlayer.start();
                    mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_PLAYING;
                    EventBus.getDefault().post(new MessagePlayerStateChangedEvent(PlayerStatus.CURRENT_STATUS_PLAYING, mPlayUrl));
                } else {
                    mediaPlayer.stop();
                    mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_STOP;
                    EventBus.getDefault().post(new MessagePlayerStateChangedEvent(PlayerStatus.CURRENT_STATUS_STOP, mPlayUrl));
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Looping players keep playing; otherwise the same teardown as stopPlay runs,
                // followed by a STOP event whose URL is null after a clean release.
                if (!mIsLoopPlay) { //只要不暂停，就一直播放
                    mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_WANT_TO_STOP;
                    if (mMediaPlayer != null) {
                        try {
                            mMediaPlayer.stop();
                            mMediaPlayer.setOnPreparedListener(null);
                            mMediaPlayer.reset();
                            mMediaPlayer.release();
                            mPlayUrl = null;
                            mMediaPlayer = null;
                        } catch (Exception e) {
                            LogzTagUtils.d("Nitif Activity", "" + e.toString());
                        }
                    }
                    mCurrentPlayerStatus = PlayerStatus.CURRENT_STATUS_STOP;
                    EventBus.getDefault().post(new MessagePlayerStateChangedEvent(PlayerStatus.CURRENT_STATUS_STOP, mPlayUrl));
                }
            }
        });
    }
}
