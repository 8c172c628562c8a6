package com.dorvinia.cylavik.liveutilities;

import com.dorvinia.cylavik.sdk.platformtools.LoadLibrary;

/**
 * RTMP 推流: one sender per handle from rtmpSendAlloc.
 */
public class JNIRtmpSenderEngine {
    static {
        LoadLibrary.load("apm-rtmpdump");
    }

    public native long rtmpSendAlloc();

    /**
     * Connects to url; false when the server cannot be reached.
     */
    public native boolean rtmpSendInit(long handle, String url);

    /**
     * Sends len bytes of one encoded frame; the bytes sent, less than 0 on error.
     */
    public native int rtmpSendPro(long handle, byte[] data, int len);

    public native void sendSynchronInfo(long handle, byte[] data, int len);

    public native void rtmpSendRelease(long handle);
}
