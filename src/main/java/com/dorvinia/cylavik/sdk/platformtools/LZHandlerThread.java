/*
 * Starts a named HandlerThread when constructed and keeps one Handler on its looper, which post
 * uses to send work there. Separately, a static id, once set, lets any code ask whether it is
 * running on the main thread.
 */
package com.dorvinia.cylavik.sdk.platformtools;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A started thread with a looper and its handler; also records which thread is the app's main one.
 */
public class LZHandlerThread {

    /**
     * Stays -1 until setMainThreadId runs, so isMainThread is false on every thread before then.
     */
    private static long sMainThreadId = -1;

    private final HandlerThread mThread;
    private final Handler mHandler;

    public LZHandlerThread() {
        this("LZHandlerThread");
    }

    public LZHandlerThread(String name) {
        mThread = new HandlerThread(name);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    public static void setMainThreadId(long id) {
        sMainThreadId = id;
    }

    public static boolean isMainThread() {
        return Thread.currentThread().getId() == sMainThreadId;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    public void quit() {
        mThread.quit();
    }
}
