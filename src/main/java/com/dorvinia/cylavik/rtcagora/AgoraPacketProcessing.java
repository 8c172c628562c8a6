/*
 * Static bridge to the native library apm-rtmpdump, which is loaded once at class initialization.
 * A load failure is only logged, so the native methods then throw UnsatisfiedLinkError. Callers
 * register a ReceiveCallBack to receive string buffers, send info strings, and unregister when
 * done.
 */
package com.dorvinia.cylavik.rtcagora;

import com.dorvinia.cylavik.lzlogan.Logz;

public class AgoraPacketProcessing {

    private static final String TAG = "AgoraPacketProcessing";

    static {
        try {
            System.loadLibrary("apm-rtmpdump");
        } catch (UnsatisfiedLinkError exception) {
            Logz.e(TAG, "Failed to load native library:  apm-rtmpdump" + " " + exception);
        }
    }

    public native static void registerPacketProcessing(ReceiveCallBack packetProcessing);

    public native static void unregisterPacketProcessing();

    public native static void sendExtroInfo(String info);

    public interface ReceiveCallBack {
        void receiveBuffer(String buffer);
    }

}
