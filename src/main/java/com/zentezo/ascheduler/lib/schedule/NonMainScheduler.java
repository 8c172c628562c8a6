package com.zentezo.ascheduler.lib.schedule;

import android.os.Looper;

import com.zentezo.ascheduler.lib.execute.ExecutorPlugin;

/**
 * Runs tasks off the main thread: inline when the caller is not on it, else on the IO pool.
 */
public class NonMainScheduler implements Scheduler {
    @Override
    public void schedule(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ExecutorPlugin.getIoExecutorService().execute(runnable);
        } else {
            runnable.run();
        }
    }
}
