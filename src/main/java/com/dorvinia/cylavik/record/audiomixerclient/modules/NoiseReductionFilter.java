/*
 * Applies the native voice processing of a shared audio engine to the microphone buffer in place,
 * declared as a mono-to-mono filter.
 */
package com.dorvinia.cylavik.record.audiomixerclient.modules;

import com.dorvinia.cylavik.record.audiomixerclient.AudioController;
import com.dorvinia.cylavik.record.recordutilities.JNIAudioProcess;
import com.dorvinia.cylavik.sdk.platformtools.Ln;

/**
 * 降噪滤镜
 */
public class NoiseReductionFilter implements AudioController.FilterAction {

    private JNIAudioProcess mAudioProcess;
    private long mAudioEngineHandle;
    private AudioController mAudioController = null;

    /**
     * Borrows the processor and engine handle from the given AudioFifoFilter, so both filters act
     * on the same native engine; release here has an empty body.
     */
    public NoiseReductionFilter(AudioController audioRecorder, AudioFifoFilter audioFifoFilter) {
        mAudioController = audioRecorder;
        mAudioProcess = audioFifoFilter.mAudioProcess;
        mAudioEngineHandle = audioFifoFilter.mAudioEngineHandle;
        Ln.i("RecordEngine mAudioProcess 0x%h and mAudioEngineHandle %d", mAudioProcess, mAudioEngineHandle);
    }

    public AudioController.FilterIODataType getFilterIOdataType() {
        return AudioController.FilterIODataType.MONO2MONO;
    }

    /**
     * 滤镜数据渲染
     */
    @Override
    public void renderFilterData(int pDataOutLength, short[] pDataOutput) {
        // With a USB microphone the data passes through untouched; otherwise processing is on
        // except in speaker mode.
        if (!mAudioController.getUsbMicStatus()) {
            //扬声器模式下processing为false
            boolean processing = mAudioController.mRecordMode != AudioController.RecordMode.SPEAKERMODE;
            mAudioProcess.doVoiceProcessing(mAudioEngineHandle, pDataOutput, pDataOutLength, processing, JNIAudioProcess.LZRecordVoiceType.Default.ordinal());
        }
    }

    /**
     * The variant that also receives music data does nothing.
     */
    public void renderFilterData(int pDataOutLength, short[] pDataOutput, short[] pDataMusic) {
    }

    public void release() {
    }
}
