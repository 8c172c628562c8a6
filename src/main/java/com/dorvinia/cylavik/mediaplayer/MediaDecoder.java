package com.dorvinia.cylavik.mediaplayer;

import com.dorvinia.cylavik.sdk.platformtools.LoadLibrary;

/**
 * Native audio file player: each player is a handle from initMediaPlayer, which releaseMediaPlay
 * frees. The native side reports errors, finished tracks and play time to the OnPlayerListener.
 */
public class MediaDecoder {

    static {
        LoadLibrary.load("decoder");
    }

    public interface OnPlayerListener {
        void onPlayerError(int what, int extra, String detailErrorInfo);

        /**
         * @param isCurrent false when an earlier track (not the one now set) finished
         */
        void playFinishCallBack(boolean isCurrent);

        void updatePlayTimeCallBack(long begin, long end);
    }

    private OnPlayerListener mOnPlayerListener;

    public void setOnPlayerListener(OnPlayerListener listener) {
        mOnPlayerListener = listener;
    }

    // called by the native player
    private void onPlayerError(int what, int extra, String detailErrorInfo) {
        if (mOnPlayerListener != null) {
            mOnPlayerListener.onPlayerError(what, extra, detailErrorInfo);
        }
    }

    // called by the native player
    private void playFinishCallBack(boolean isCurrent) {
        if (mOnPlayerListener != null) {
            mOnPlayerListener.playFinishCallBack(isCurrent);
        }
    }

    // called by the native player
    private void updatePlayTimeCallBack(long begin, long end) {
        if (mOnPlayerListener != null) {
            mOnPlayerListener.updatePlayTimeCallBack(begin, end);
        }
    }

    /**
     * @param fileName path of the audio file
     * @param fileLen  its length in bytes
     * @param brand    the device brand, in lower case
     * @return the player handle
     */
    public native long initMediaPlayer(String fileName, long fileLen, String brand);

    public native void startMediaPlay(long handle);

    public native void pauseMediaPlay(long handle);

    public native void stopMediaPlay(long handle);

    public native void releaseMediaPlay(long handle);

    public native boolean isMediaPlaying(long handle);

    public native long getMediaPosition(long handle);

    public native long getMediaDuration(long handle);

    public native void seekMediaPlayer(long handle, int seekPos);

    public native void setMediaSpeed(long handle, float speed);

    public native void setMediaVolume(long handle, float volume);
}
