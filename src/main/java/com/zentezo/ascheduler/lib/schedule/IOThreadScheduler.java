package com.zentezo.ascheduler.lib.schedule;

import com.zentezo.ascheduler.lib.execute.ExecutorPlugin;

/**
 * Runs tasks on ExecutorPlugin's the IO pool.
 */
public class IOThreadScheduler implements Scheduler {
    @Override
    public void schedule(Runnable runnable) {
        ExecutorPlugin.getIoExecutorService().execute(runnable);
    }
}
