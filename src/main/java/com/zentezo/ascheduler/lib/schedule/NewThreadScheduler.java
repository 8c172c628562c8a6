package com.zentezo.ascheduler.lib.schedule;

import com.zentezo.ascheduler.lib.execute.ExecutorPlugin;

/**
 * Runs tasks on ExecutorPlugin's the pool for new work.
 */
public class NewThreadScheduler implements Scheduler {
    @Override
    public void schedule(Runnable runnable) {
        ExecutorPlugin.getNewExecutorService().execute(runnable);
    }
}
