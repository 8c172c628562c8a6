package com.dorvinia.cylavik.liveinteractive.internal;

/**
 * Internal events of the pull players (RTMP/HTTP threads and their audio player) to the player
 * manager.
 */
public interface IRtmpPlayerInternalStateListener {

    /**
     * Fill state of the audio player's buffer.
     */
    enum AudioBufferState {
        /** 缓存不足, 播放停顿 */
        AUDIO_PLAYER_UNDERRUN,
        /** 正常播放 */
        AUDIO_PLAYER_NORMAL,
        /** 积压过多, 加速播放 */
        AUDIO_PLAYER_SPEEDUP
    }

    /**
     * The connection to the stream was set up (or failed) after timeoutMs.
     */
    void onRtmpInit(boolean result, long timeoutMs);

    /**
     * intervalMs since the last received data.
     */
    void onRtmpTraffic(long intervalMs);

    void onAudioBufferStateChanged(AudioBufferState state);
}
