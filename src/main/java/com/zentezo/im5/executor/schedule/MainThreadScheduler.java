/*
 * Runs work on the Android main thread: at once when the caller is already on it, otherwise by
 * posting to the main looper's queue to run later.
 */
package com.zentezo.im5.executor.schedule;

import android.os.Handler;
import android.os.Looper;

public class MainThreadScheduler implements Scheduler {

    @Override
    public void schedule(Runnable runnable) {
        if (isMain()) {
            runnable.run();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        }
    }

    /**
     * 是否处于主线程
     */
    private boolean isMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
