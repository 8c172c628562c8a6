/*
 * Stop tells whether playback reached the end; update passes the current playback time.
 */
package com.dorvinia.squeak.base.base.listeners.record;

/**
 * 编辑音轨时所需的播放状态监听
 */
public interface RecordManagerReplayListener {
    void onEditPlayStart();

    void onEditPlayStop(boolean isCompleted);

    void onEditPlayUpdate(long mTime);
}
