/*
 * Wraps the MediaDecoder player in a MediaPlayer-like API keyed by a single long handle.
 * setDataSource only records the file name and length, and prepare turns them into a handle
 * through initMediaPlayer. Every playback call does nothing while the handle is 0. release and
 * reset free the handle and set it back to 0, so prepare must run again before anything plays.
 * Decoder errors and finished-playback events arrive through the OnPlayerListener set in the
 * constructor and go to the registered error and completion listeners.
 */
package com.dorvinia.squeak.playermodule;

import android.os.Build;

import com.dorvinia.cylavik.mediaplayer.MediaDecoder;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.io.IOException;

public class LizhiMediaPlayer extends MediaDecoder implements ILizhiMediaPlayer {

    /**
     * 0 means no decoder player exists; each method checks it before touching the decoder.
     */
    private long mHandle = 0;

    private String mAudioFileName;

    private long mAudioFileLen;

    private OnErrorListener mOnErrorListener;

    private OnCompletionListener mOnCompletionListener;

    private OnSpectrumChangeListener mOnSpectrumChangeListener;

    public LizhiMediaPlayer() {
        super();
        // Registered once per instance. The listener fields it reads can be set or replaced later,
        // and while one is null its events are dropped.
        setOnPlayerListener(new OnPlayerListener() {
            @Override
            public void onPlayerError(int what, int extra, String detailErrorInfo) {
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(LizhiMediaPlayer.this, what, extra, detailErrorInfo);
                }
            }

            @Override
            public void playFinishCallBack(boolean isCurrent) {
                // Completion is forwarded only when the finished track is the current one, so
                // events for a replaced track are dropped.
                if (mOnCompletionListener != null && isCurrent) {
                    mOnCompletionListener.onCompletion(LizhiMediaPlayer.this);
                }
            }

            @Override
            public void updatePlayTimeCallBack(long begin, long end) {
                //do nothing.
            }
        });
    }

    @Override
    public int getCurrentPosition() {
        try {
            if (mHandle == 0) {
                return 0;
            }
            // The decoder position is a long and is narrowed to int. Any exception from the
            // decoder is printed and turns into 0.
            return (int) getMediaPosition(mHandle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (mHandle != 0) {
            return (int) getMediaDuration(mHandle);
        }
        return 0;
    }

    @Override
    public OnCompletionListener getOnCompletionListener() {
        return mOnCompletionListener;
    }

    @Override
    public boolean isPlaying() {
        if (mHandle != 0) {
            return isMediaPlaying(mHandle);
        }
        return false;
    }

    @Override
    public void pause() {
        if (mHandle != 0) {
            pauseMediaPlay(mHandle);
        }
    }

    @Override
    public void prepare() {
        try {
            // When TextUtils.isEmpty reports the name as empty, no handle is created and mHandle
            // keeps its previous value. The lowercased device brand is passed to the decoder when
            // the handle is created.
            if (!TextUtils.isEmpty(mAudioFileName)) {
                mHandle = LizhiMediaPlayer.this.initMediaPlayer(mAudioFileName, mAudioFileLen,
                        Build.BRAND.toLowerCase());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        if (mHandle != 0) {
            releaseMediaPlay(mHandle);
            mHandle = 0;
        }
    }

    @Override
    public void reset() {
        // Unlike release, reset stops playback before freeing the handle. Both leave mHandle at 0,
        // while the stored file name and length stay for the next prepare.
        if (mHandle != 0) {
            stopMediaPlay(mHandle);
            releaseMediaPlay(mHandle);
            mHandle = 0;
        }
    }

    @Override
    public void seekTo(int seekPos) throws IOException {
        try {
            LogzTagUtils.setTag("com/dorvinia/squeak/playermodule/LizhiMediaPlayer");
            LogzTagUtils.e("seekToSizePos = %s, seekToPos 111 = %s", seekPos, seekPos);
            if (mHandle != 0) {
                seekMediaPlayer(mHandle, seekPos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDataSource(String audioFileName, long audioFileLen) throws Exception {
        // Only stores the values; nothing reaches the decoder until prepare.
        mAudioFileName = audioFileName;
        mAudioFileLen = audioFileLen;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener onCompletion) {
        mOnCompletionListener = onCompletion;
    }

    @Override
    public void setOnErrorListener(OnErrorListener onError) {
        mOnErrorListener = onError;
    }

    @Override
    public void setPlayerSpectrumListener(OnSpectrumChangeListener listener) {
        mOnSpectrumChangeListener = listener;
    }

    @Override
    public void setSpeed(float speed) {
        if (mHandle != 0) {
            LizhiMediaPlayer.this.setMediaSpeed(mHandle, speed);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (mHandle != 0) {
            LizhiMediaPlayer.this.setMediaVolume(mHandle, volume);
        }
    }

    @Override
    public void start() {
        if (mHandle != 0) {
            startMediaPlay(mHandle);
        }
    }

    @Override
    public void stop() {
        // Pauses and then stops but keeps the handle, unlike reset and release.
        if (mHandle != 0) {
            pauseMediaPlay(mHandle);
            stopMediaPlay(mHandle);
        }
    }
}
