package com.dorvinia.cylavik.video;

/**
 * Progress of the audio segment cut: replay of the source and transcoding of the cut part.
 */
public interface AudioSegmentCutListener {

    /**
     * Replay position in ms.
     */
    void onAudioSegmentCutPlayPosition(long positionMs);

    void onAudioSegmentCutDidReplayFinish();

    /**
     * Transcoding progress, 0..1.
     */
    void onAudioPlayAndDisplayDidPlayProgress(float progress);

    void onAudioPlayAndDisplayDidPlayFinish();
}
