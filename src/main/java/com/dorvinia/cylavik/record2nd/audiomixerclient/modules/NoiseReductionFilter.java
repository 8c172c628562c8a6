/*
 * Applies in-place voice processing to mono buffers through the native processor and handle
 * borrowed from an AudioFifoFilter, so both objects act on one native engine. The stereo render
 * and release do nothing.
 */
package com.dorvinia.cylavik.record2nd.audiomixerclient.modules;

import com.dorvinia.cylavik.record.recordutilities.JNIAudioProcess;
import com.dorvinia.cylavik.record2nd.audiomixerclient.AudioController;
import com.dorvinia.cylavik.sdk.platformtools.Ln;

/**
 * 音频降噪滤镜，只属于单通道，不负责混音，仅降噪
 */
public class NoiseReductionFilter implements AudioController.FilterAction {

    private AudioController mAudioController = null;
    private JNIAudioProcess mAudioProcess;
    private long mAudioEngineHandle;

    public NoiseReductionFilter(AudioController audioController, AudioFifoFilter audioFifoFilter) {
        this.mAudioController = audioController;
        // Copies the processor and handle at construction; later changes to the fifo filter's
        // fields are not seen here.
        this.mAudioProcess = audioFifoFilter.mAudioProcess;
        this.mAudioEngineHandle = audioFifoFilter.mAudioEngineHandle;
        Ln.i("RecordEngine mAudioProcess 0x%h and mAudioEngineHandle %d", this.mAudioProcess, this.mAudioEngineHandle);
    }

    @Override
    public AudioController.FilterIODataType getFilterIOdataType() {
        return AudioController.FilterIODataType.MONO2MONO;
    }

    @Override
    public void renderFilterData(int numFrames, short[] result) {
        // With a USB mic active the buffer passes through unchanged; otherwise the boolean flag is
        // true in every record mode except speaker mode.
        if (!mAudioController.getUsbMicStatus()) {
            mAudioProcess.doVoiceProcessing(mAudioEngineHandle,
                    result, numFrames,
                    mAudioController.mRecordMode != AudioController.RecordMode.SPEAKERMODE,
                    JNIAudioProcess.LZRecordVoiceType.Default.ordinal());
        }
    }

    @Override
    public void renderFilterData(int numFrames,
            short[] leftouput, short[] rightoutput) {

    }

    /**
     * Leaves the borrowed handle alone, since it was not created here.
     */
    public void release() {

    }
}
