package com.dorvinia.cylavik.liveutilities;

import com.dorvinia.cylavik.sdk.platformtools.LoadLibrary;

/**
 * 喷麦检测: tells frames with wind or plosive noise on the microphone.
 */
public class JNIWhiffmicDetection {
    static {
        LoadLibrary.load("apm-rtmpdump");
    }

    private long mHandle;

    public void init(int samplesPerFrame) {
        mHandle = nativeInit(samplesPerFrame);
    }

    /**
     * 1 when the frame is whiffed.
     */
    public int process(short[] data, int len) {
        return nativeProcess(mHandle, data, len);
    }

    public void release() {
        if (mHandle != 0) {
            nativeRelease(mHandle);
            mHandle = 0;
        }
    }

    private native long nativeInit(int samplesPerFrame);

    private native int nativeProcess(long handle, short[] data, int len);

    private native void nativeRelease(long handle);
}
