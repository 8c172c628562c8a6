/*
 * Thin Java face of the native audioprocess library. init returns a pointer, and every other
 * native method takes that pointer as its first argument. onVolumeChanged is a plain Java method
 * that passes one volume reading out to up to two optional listeners, both installed through
 * setters that replace any earlier value.
 */
package com.dorvinia.cylavik.record.recordutilities;

import com.dorvinia.cylavik.livebroadcast.LiveBroadcastEngine;
import com.dorvinia.cylavik.record.audiomixerclient.AudioRecordListener;
import com.dorvinia.cylavik.sdk.platformtools.LoadLibrary;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

/**
 * 封装AudioProcess的jni使用
 */
public class JNIAudioProcess {
    private AudioRecordListener mListener;
    private LiveBroadcastEngine.LiveBroadcastAudioListener mLiveLinkAudioListener;

    static {
        // Loaded in the static initializer, so the library is in place before any native method of
        // this class can run.
        LoadLibrary.load("audioprocess");
    }

    /**
     * 音频处理库构造函数，创建音频处理实例
     *
     * @return 音频处理实例指针
     */
    public native long init(int channelNum, int sampleRate, int samplesPerFrame, float maxAudioRecFiFoInSec, float musicMixRatio, float micMixRatio,
                            boolean autoDenoise, boolean noiser);

    public native void setMusicVolume(long APPointer, float volume, int scene,
                                      /*scene, 1-local, 2-network*/
                                      boolean mute);

    public native void doVoiceProcessing(long APPointer, short[] sampleDataBuffer, int samplesPerFrame, boolean changeVoice, int type);

    public native void doProcessing(long APPointer, short[] sampleDataBuffer, int samplesPerFrame, int type, boolean processMusic);

    /**
     * Fade延时初始化
     */
    public native void nsFlush(long APPointer, int channel);

    /**
     * Fade out delayed sample for use when surrogate track has finished
     */
    public native void fadeStSave(long APPointer);

    /**
     * Fade in one with Surrogate copy of orginal file
     * @param defaultStatus if defaultStatus==DEF_REALTIME,mixPcmBuffer指向surrogate指针
     */
    public native void fadeStCopy(long APPointer, long surrogate, int defaultStatus);

    public native void resetDenoise(long APPointer, int status, int noiser);

    public native void recFiFoStatus(long APPointer, float hf, boolean inEffLen, int defaultStatus);

    /**
     * 查询耳机插拔是否使音量突变
     */
    public native float getHeadsetChangeVolume(long APPointer, int state);

    public native float getCurrentVolume(long APPointer);

    public native void destroy(long APPointer, int status);

    /**
     * The record listener gets both the current and the peak volume; the live listener gets only
     * the current one. Each is null-checked on its own, so a missing one does not stop the other.
     */
    public void onVolumeChanged(float currentVolume, float peakVolume) {
        LogzUtils.setTag("com/dorvinia/cylavik/record/recordutilities/JNIAudioProcess");
        LogzUtils.d("JNIAudioProcess onVolumeChanged volume = " + currentVolume);
        if (null != mListener) {
            mListener.onVolumeChanged(currentVolume, peakVolume);
        }
        if (mLiveLinkAudioListener != null) {
            mLiveLinkAudioListener.onAudioVolumeChanged(currentVolume);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops live volume callbacks.
     */
    public void setAudioVolumeListener(LiveBroadcastEngine.LiveBroadcastAudioListener audioVolumeListener) {
        mLiveLinkAudioListener = audioVolumeListener;
    }

    /**
     * Replaces any earlier listener; passing null stops record volume callbacks.
     */
    public void setListener(AudioRecordListener listener) {
        mListener = listener;
    }

    public enum LZRecordVoiceType {
        Default,
        DEEPMAN,
        WARMWOMAN
    }
}
