/*
 * Wraps a native JNIAudioProcess engine as an in-place mono filter for the audio controller. The
 * constructor creates the engine and keeps its handle. Every later call passes that handle back,
 * together with a flag recomputed from the controller each time: 1 when the record mode is not
 * speaker mode or a USB microphone is reported. Fade state can be saved, copied between handles
 * and restored. release destroys the engine and drops the reference; after that only the
 * null-checked methods still work.
 */
package com.dorvinia.cylavik.record2nd.audiomixerclient.modules;

import com.dorvinia.cylavik.record.audiomixerclient.AudioRecordListener;
import com.dorvinia.cylavik.record.recordutilities.JNIAudioProcess;
import com.dorvinia.cylavik.record2nd.audiomixerclient.AudioController;
import com.dorvinia.cylavik.record2nd.audiomixerclient.AudioController.FilterAction;
import com.dorvinia.cylavik.record2nd.audiomixerclient.AudioController.FilterIODataType;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.utilities.LizhiEngineParameter;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class AudioFifoFilter implements FilterAction {
    private AudioController mAudioController = null;
    public JNIAudioProcess mAudioProcess;
    public long mAudioEngineHandle;

    /**
     * Filter_musicVolume goes straight to init beside the non-headset and headset voice volumes.
     * The last two flags are the same mode test used elsewhere and a fixed false.
     */
    public AudioFifoFilter(AudioController audioController, float Filter_musicVolume) {
        mAudioController = audioController;
        mAudioProcess = new JNIAudioProcess();
        mAudioProcess.setListener(mAudioController.mAudioRecordListener);
        mAudioEngineHandle = mAudioProcess.init(mAudioController.SAMPLERATE, 2, 4096,
                Filter_musicVolume,
                LizhiEngineParameter.voice_non_headset_volume,
                LizhiEngineParameter.voice_headset_volume,
                mAudioController.mRecordMode != AudioController.RecordMode.SPEAKERMODE || mAudioController.getUsbMicStatus(), false);
        Ln.i("RecordEngine mAudioProcess 0x%h and mAudioEngineHandle %d",
                mAudioProcess, mAudioEngineHandle);
    }

    @Override
    public void renderFilterData(int frameBuffSize, short[] buffer) {
        // Works in place on buffer. The engine is given twice frameBuffSize as its length, and the
        // mode flag and mReceiveInput are read per call, so a change in the controller applies
        // from the next buffer.
        mAudioProcess.doProcessing(mAudioEngineHandle, buffer, frameBuffSize * 2,
                (mAudioController.mRecordMode != AudioController.RecordMode.SPEAKERMODE || mAudioController.getUsbMicStatus()) ? 1 : 0,
                mAudioController.mReceiveInput);
    }

    /**
     * Empty: this filter only works in place through the single-buffer overload, which matches its
     * MONO2MONO type.
     */
    @Override
    public void renderFilterData(int frameBuffSize, short[] bufferIn, short[] bufferOut) {
    }

    @Override
    public FilterIODataType getFilterIOdataType() {
        return FilterIODataType.MONO2MONO;
    }

    /**
     * 释放
     */
    public void release() {
        if (mAudioProcess != null) {
            mAudioProcess.destroy(mAudioEngineHandle,
                    (mAudioController.mRecordMode != AudioController.RecordMode.SPEAKERMODE || mAudioController.getUsbMicStatus()) ? 1 : 0);
            // Clearing the reference makes a second release a no-op and lets notifyVolumeChanged
            // and setVolume skip their work afterwards.
            mAudioProcess = null;
        }
    }

    /**
     * 保存淡入淡出音量
     */
    public long saveFifoState() {
        // This method has no null check, so the filter must not be released yet. The returned
        // handle is the kind of value resetFifoStatus takes as its handle argument.
        mAudioProcess.fadeStSave(mAudioEngineHandle);
        return mAudioEngineHandle;
    }

    /**
     * 恢复淡入淡出音量
     */
    public void resetFifoStatus(long handle, int fadein) {
        LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomixerclient/modules/AudioFifoFilter");
        LogzUtils.i("RecordEngine resetFifoStatus");
        // Passes this engine's handle together with the caller's handle, so fade state moves
        // between two engine instances. Like saveFifoState, it needs an unreleased filter.
        mAudioProcess.fadeStCopy(mAudioEngineHandle, handle, fadein);
    }

    /**
     * 初始淡入淡出音量
     */
    public void recoverFifoState(float iniVolume, boolean fadein) {
        LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomixerclient/modules/AudioFifoFilter");
        LogzUtils.i("RecordEngine recoverFifoState");
        mAudioProcess.recFiFoStatus(mAudioEngineHandle, iniVolume,
                fadein,
                (mAudioController.mRecordMode != AudioController.RecordMode.SPEAKERMODE || mAudioController.getUsbMicStatus()) ? 1 : 0);
    }

    /**
     * 耳机changed时，音量大小切换
     */
    public void notifyVolumeChanged() {
        if (null != mAudioProcess) {
            float vol;
            // The engine picks the volume for the current mode flag. The listener is told, with 0
            // as the second argument, only when one is set.
            vol = mAudioProcess.getHeadsetChangeVolume(mAudioEngineHandle,
                    (mAudioController.mRecordMode != AudioController.RecordMode.SPEAKERMODE || mAudioController.getUsbMicStatus()) ? 1 : 0);
            AudioRecordListener listener = mAudioController.mAudioRecordListener;
            if (listener != null) {
                listener.onVolumeChanged(vol, 0);
            }
        }
    }

    /**
     * 设置音量大小
     */
    public void setVolume(float iniVolume) {
        LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomixerclient/modules/AudioFifoFilter");
        LogzUtils.i("RecordEngine setVolume %f", iniVolume);
        // Skipped without a log of its own after release or when there is no controller, so
        // calling it late has no effect.
        if (mAudioProcess != null && mAudioController != null)
            mAudioProcess.setMusicVolume(mAudioEngineHandle, iniVolume,
                    (mAudioController.mRecordMode != AudioController.RecordMode.SPEAKERMODE || mAudioController.getUsbMicStatus()) ? 1 : 0,
                    mAudioController.mReceiveInput);
    }
}
