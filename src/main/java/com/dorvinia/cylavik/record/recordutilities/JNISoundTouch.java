/*
 * Declares SoundTouch bindings from the "decoder" library. init returns a handle that the pitch
 * setters, process and release all take first.
 */
package com.dorvinia.cylavik.record.recordutilities;

import com.dorvinia.cylavik.sdk.platformtools.LoadLibrary;

/**
 * SoundTouch jni封装类
 */
public class JNISoundTouch {

    static {
        LoadLibrary.load("decoder");
    }

    public native void setPitchSemiTones(long handle, int param);

    public native void setPitch(long handle, float param);

    public native int process(long handle, short[] samples, int numSamples);

    public native long init(int sampleRate, int channels);

    public native void release(long handle);

}
