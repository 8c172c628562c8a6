/*
 * Exposes one process-wide probe. create loads the native library, then builds or reuses a single
 * ProbeImpl; destroy releases its native side and drops it, so the next create builds a new one.
 */
package com.dorvinia.cylavik.probe;

import android.content.Context;

public abstract class Probe
{
    private static ProbeImpl mInstance;

    public static synchronized Probe create(Context context, ProbeEventHandler eventHandler)
    {
        if (context == null) {
            return null;
        }

        if (!ProbeImpl.initializeNativeLibs()) {
            return null;
        }

        // A repeat create keeps the existing native instance and only swaps the event handler; the
        // new context is not stored.
        if (mInstance == null) {
            mInstance = new ProbeImpl(context, eventHandler);
        } else {
            mInstance.reinitialize(context, eventHandler);
        }

        return mInstance;
    }

    public static synchronized void destroy() {
        if (null != mInstance) {
            mInstance.doDestroy();
            mInstance = null;
            System.gc();
        }
    }

    public abstract int Start(String url, String objType, String params);

    public abstract int Stop();

    public abstract int SetDebug(String filePath);
}
