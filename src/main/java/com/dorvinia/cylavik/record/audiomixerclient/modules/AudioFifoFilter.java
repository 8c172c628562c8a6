/*
 * Runs each mono block of audio in place through a native processing engine whose handle is
 * created once in the constructor and passed to every later native call. The record mode and USB
 * microphone status are read again on each call and turned into a flag, so a mode change takes
 * effect on the next block. Beyond processing, the class saves, restores and copies the engine's
 * fade state by handle, and reports or sets volume through the shared controller's listener.
 * release destroys the engine and clears mAudioProcess, and the volume methods check for that.
 */
package com.dorvinia.cylavik.record.audiomixerclient.modules;

import com.dorvinia.cylavik.record.audiomixerclient.AudioController;
import com.dorvinia.cylavik.record.audiomixerclient.AudioRecordListener;
import com.dorvinia.cylavik.record.recordutilities.JNIAudioProcess;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.utilities.LizhiEngineParameter;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class AudioFifoFilter implements AudioController.FilterAction
{
    private AudioController mAudioController = null;
    public JNIAudioProcess mAudioProcess;
    /**
     * Opaque value returned by init and passed back to every native call; it is kept after
     * release.
     */
    public long mAudioEngineHandle;

    public AudioFifoFilter(AudioController audioController, float initialVolume){
        mAudioController = audioController;
        mAudioProcess = new JNIAudioProcess();
        mAudioProcess.setListener(mAudioController.mAudioRecordListener);
        // The last-but-one argument is false only in speaker mode without a USB mic, and true
        // otherwise; the same rule appears as 1/0 in the later calls.
        mAudioEngineHandle = mAudioProcess.init(mAudioController.SAMPLERATE, 2, 4096, initialVolume,
                LizhiEngineParameter.voice_non_headset_volume, LizhiEngineParameter.voice_headset_volume,
                (mAudioController.mRecordMode == AudioController.RecordMode.SPEAKERMODE) ? (mAudioController.getUsbMicStatus() ? true : false) : true, false);
        Ln.i("RecordEngine mAudioProcess 0x%h and mAudioEngineHandle %d", mAudioProcess, mAudioEngineHandle);
    }

    /**
     * Left empty; all processing is done by the in-place overload below.
     */
    @Override
    public void renderFilterData(int sampleCount, short[] inData, short[] outData)
    {

    }

    @Override
    public void renderFilterData(int sampleCount, short[] data)
    {
        // The length passed is twice sampleCount, e.g. 1024 samples gives 2048, together with the
        // same mode flag and the controller's current mReceiveInput.
        mAudioProcess.doProcessing(mAudioEngineHandle, data, sampleCount * 2, (mAudioController.mRecordMode == AudioController.RecordMode.SPEAKERMODE) ? (mAudioController.getUsbMicStatus() ? 1 : 0) : 1, mAudioController.mReceiveInput);
    }

    public void release(){
        if (mAudioProcess != null) {
            // Nulling mAudioProcess after destroy makes a second release a no-op.
            mAudioProcess.destroy(mAudioEngineHandle, (mAudioController.mRecordMode == AudioController.RecordMode.SPEAKERMODE) ? (mAudioController.getUsbMicStatus() ? 1 : 0) : 1);
            mAudioProcess = null;
        }
    }

    @Override
    public AudioController.FilterIODataType getFilterIOdataType()
    {
        return AudioController.FilterIODataType.MONO2MONO ;
    }

    public void notifyVolumeChanged()
    {
        if(mAudioProcess!=null)
        {
            // Asks the engine for the volume that matches the current headset or USB state, then
            // forwards it with a fixed second argument of 0 on the calling thread.
            float volume = mAudioProcess.getHeadsetChangeVolume(mAudioEngineHandle, (mAudioController.mRecordMode == AudioController.RecordMode.SPEAKERMODE) ? (mAudioController.getUsbMicStatus() ? 1 : 0) : 1);
            if(mAudioController.mAudioRecordListener!=null)
            {
                mAudioController.mAudioRecordListener.onVolumeChanged(volume,0);
            }
        }
    }

    /**
     * Saves the fade state inside the native engine and returns this filter's own handle, which is
     * a long like the pMyData that resetFifoStatus accepts.
     */
    public long saveFifoState(){
        mAudioProcess.fadeStSave(mAudioEngineHandle);
        return mAudioEngineHandle;
    }

    public void recoverFifoState(float initialVolume,boolean isHeadset){
        LogzUtils.i("RecordEngine recoverFifoState");
        // The headset state is passed in by the caller rather than read from the controller, while
        // the mode flag is still computed here.
        mAudioProcess.recFiFoStatus(mAudioEngineHandle, initialVolume, isHeadset, (mAudioController.mRecordMode == AudioController.RecordMode.SPEAKERMODE) ? (mAudioController.getUsbMicStatus() ? 1 : 0) : 1);
    }

    public void resetFifoStatus(long pMyData, int index){
        LogzUtils.i("RecordEngine resetFifoStatus");
        // Copies fade state from the engine at pMyData, selected by index, into this filter's
        // engine.
        mAudioProcess.fadeStCopy(mAudioEngineHandle, pMyData, index);
    }

    public void setVolume(final float pi2Volume){
        LogzUtils.i("RecordEngine setVolume %f", pi2Volume);
        if(mAudioProcess != null && mAudioController != null){
            // Both guards matter: mAudioProcess is null after release, and the call also needs the
            // controller's mode and mReceiveInput.
            mAudioProcess.setMusicVolume(mAudioEngineHandle, pi2Volume, (mAudioController.mRecordMode == AudioController.RecordMode.SPEAKERMODE) ? (mAudioController.getUsbMicStatus() ? 1 : 0) : 1, mAudioController.mReceiveInput);
        }
    }
}
