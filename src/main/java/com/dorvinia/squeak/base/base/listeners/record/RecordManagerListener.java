/*
 * Callbacks through which a recording manager reports initialization, errors, background music and
 * effect playback, progress, stop and cancel completion, and volume readings. Implementers must
 * provide every method, which is why the logging base class exists as a default.
 */
package com.dorvinia.squeak.base.base.listeners.record;

public interface RecordManagerListener {
    void stopRecording();

    void recordChannelHasBeenForbidden();

    void onMusicFileNonExist();

    void onUsbRecording();

    void onInitFinishListener(boolean isSuccess);

    void onInitMediaError();
    void onOpenMediaError();
    void onOutOfMemoryError();
    void onRecordChannelRecordingError();
    void onRecordFileLostError();

    void onPlayBgMusic();

    void onPauseBgMusic();

    void onPlayEffect();

    void onPauseEffect();

    void onUpDataMusic(long mDuration, long mTime, boolean isPlaying);

    void onBgMusicPlayFinished();
    void onEffectPlayFinished();
    void onRecordStopFinished();
    void onRecordCancelFinished();
    void onVolumeChanged(float voiceEx);

    void onAddVolumeData(float value);

    void onAddMicVolume(float value);
}
