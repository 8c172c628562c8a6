package com.dorvinia.cylavik.dore;

/**
 * Receives the engine's PCM frames: the local (microphone) and the remote (mixed playback) audio.
 */
public interface IAudioFrameObserver {

    void onLocalAudio(int uid, int channels, int sampleRate, short[] pcmData);

    void onRemoteAudio(int uid, int channels, int sampleRate, short[] pcmData);
}
