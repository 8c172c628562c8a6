/*
 * Declares the player contract: set a data source with its length, prepare, start, then pause,
 * seek, change speed or volume, and read position and duration as ints. Error, completion and
 * spectrum events come back through the three nested listeners, and each listener is registered
 * through its own setter.
 */
package com.dorvinia.squeak.playermodule;

import java.io.IOException;

/**
 * The decoder-backed media player that the players drive (LizhiMediaPlayer), with its error,
 * completion and spectrum callbacks.
 */
public interface ILizhiMediaPlayer {

    int getCurrentPosition();

    int getDuration();

    OnCompletionListener getOnCompletionListener();

    boolean isPlaying();

    void pause();

    void prepare();

    void release();

    void reset();

    /**
     * Only seekTo and setDataSource declare checked exceptions, so callers must handle failure at
     * these two points.
     */
    void seekTo(int seekPos) throws IOException;

    void setDataSource(String audioFileName, long audioFileLen) throws Exception;

    void setOnCompletionListener(OnCompletionListener onCompletion);

    void setOnErrorListener(OnErrorListener onError);

    void setPlayerSpectrumListener(OnSpectrumChangeListener listener);

    void setSpeed(float speed);

    void setVolume(float volume);

    void start();

    void stop();

    interface OnErrorListener {
        void onError(ILizhiMediaPlayer lizhiMediaPlayer, int what, int extra, String mediaErrorStr);
    }

    interface OnCompletionListener {
        void onCompletion(ILizhiMediaPlayer lizhiMediaPlayer);
    }

    interface OnSpectrumChangeListener {
        void onPlayerSpectrumCallback(float[] spectrums, int length);
    }
}
