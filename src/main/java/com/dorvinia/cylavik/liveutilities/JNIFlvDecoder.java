/*
 * Exposes a native decoder from a shared library by handle: init creates it, decoder turns a byte
 * buffer into PCM shorts, and release frees it.
 */
package com.dorvinia.cylavik.liveutilities;

import com.dorvinia.cylavik.sdk.platformtools.LoadLibrary;

public class JNIFlvDecoder {

    static {
        LoadLibrary.load("apm-rtmpdump");
    }


    public native long init();

    public native int decoder(long handle, byte[] data, int dates,short[] pcm);

    public native void release(long handle);
}
