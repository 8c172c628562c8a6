/*
 * Callbacks that the record engine's parts raise toward the client driving them: errors, progress,
 * volume levels, raw PCM bytes, storage and USB microphone changes, and completion events. The
 * interface holds no state and sets no call order; each method is a one-way notification with no
 * return value.
 */
package com.dorvinia.cylavik.record.audiomixerclient;

/**
 * Events of the record engine's parts (recorder, decoders, mixer, encoder) to the client that drives
 * them (AudioMixClient).
 */
public interface AudioRecordListener {
    void onRecordChannelWhiffMic();
    void onRecordFileLostError();
    void onRecordChannelRecordingError();
    void onRecordChannelHasBeenForbidden();
    void onAddVolumeData(float volume);
    void onControllerStopFinished();
    void onMusicPlayFinished();
    void onMusicFileNonExist();
    void onEffectPlayFinished();
    void onEncodeFinished();
    void onInitFinish();
    void onOpenMediaError();
    void onInitMediaError();
    void onAddMusicVolumeData(float volume);
    void onRecordPcmData(byte[] pcmData);
    void onEncodeUpdata(float progress);
    void onAddMicVolume(float volume);
    void onRecordResourceFinished();
    void onSaveRecordState();
    void onVolumeChanged(float argCurrentVolume, float argCurrentOffset);
    void onUsbRecording();
    void onUsbMicStatusChanged(boolean usbStatus);
    void onStorageFull();
}
