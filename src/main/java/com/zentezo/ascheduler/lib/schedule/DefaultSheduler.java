package com.zentezo.ascheduler.lib.schedule;

import android.util.Log;

/**
 * Runs each task synchronously on the calling thread; a null task is logged and ignored.
 */
public class DefaultSheduler implements Scheduler {
    private final static String TAG = "im5.DefaultSheduler";
    @Override
    public void schedule(Runnable runnable) {
        if (runnable == null) {
            Log.e(TAG, "runnable is null");
            return;
        }
        runnable.run();
    }
}
