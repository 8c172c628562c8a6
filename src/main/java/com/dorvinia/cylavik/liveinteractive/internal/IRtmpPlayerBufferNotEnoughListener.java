package com.dorvinia.cylavik.liveinteractive.internal;

/**
 * Tells that the audio player starved for a while during playback.
 */
public interface IRtmpPlayerBufferNotEnoughListener {

    /**
     * @param spendMs     how long no full frame was there
     * @param playedCount frames played so far
     */
    void onPlayerBufferNotEnough(long spendMs, long playedCount);
}
