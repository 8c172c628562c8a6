/*
 * Backs Probe with native code. The constructor puts the event handler into the ProbeObserver
 * singleton and gets a native handle from nativeInit; every later Start, Stop and SetDebug call
 * passes that handle back. doDestroy releases the handle and zeroes it. initializeNativeLibs must
 * succeed before construction so the native methods can resolve.
 */
package com.dorvinia.cylavik.probe;

import android.content.Context;

import androidx.annotation.Keep;

import java.lang.ref.WeakReference;

@Keep
public class ProbeImpl extends Probe {
    private final String TAG = "ProbeImpl";
    private final WeakReference mContext;
    @Keep
    private long mNativeHandle = 0L;

    @Keep
    public ProbeImpl(Context context, ProbeEventHandler eventHandler) {
        super();

        mContext = new WeakReference<>(context);
        ProbeObserver.getInstance().setObserver(eventHandler);
        mNativeHandle = nativeInit(context, ProbeObserver.getInstance());
    }

    private static boolean isLibLoaded = false;

    /**
     * Loads the library at most once per process; System.loadLibrary throws on failure instead of
     * returning, so a normal return is always true.
     */
    static public synchronized boolean initializeNativeLibs() {
        if (!isLibLoaded) {
            loadNativeLibrary();
            isLibLoaded = true;
        }
        return isLibLoaded;
    }

    static public synchronized void loadNativeLibrary() {
        System.loadLibrary("probe");
    }

    @Keep
    private native long nativeInit(Context context, ProbeObserver observer);

    @Keep
    private native int nativeStart(long nativeHandle, String url, String objType, String params);

    @Keep
    private native int nativeStop(long nativeHandle);

    @Keep
    private native  int nativeSetDebug(long nativeHandle, String filePath);

    @Keep
    protected static native int nativeUninit(long nativeHandle);

    @Override
    public int Start(String url, String objType, String params) {
        return nativeStart(mNativeHandle, url, objType, params);
    }

    @Override
    public int Stop() {
        return nativeStop(mNativeHandle);
    }

    @Override
    public int SetDebug(String filePath) {
        return nativeSetDebug(mNativeHandle, filePath);
    }

    @Keep
    public void doDestroy() {
        nativeUninit(mNativeHandle);
        mNativeHandle = 0L;
    }

    @Keep
    public void reinitialize(Context context, ProbeEventHandler eventHandler) {
        ProbeObserver.getInstance().setObserver(eventHandler);
    }
}
