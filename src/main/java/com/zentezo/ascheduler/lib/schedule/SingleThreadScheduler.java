package com.zentezo.ascheduler.lib.schedule;

import com.zentezo.ascheduler.lib.execute.ExecutorPlugin;

/**
 * Runs tasks on ExecutorPlugin's one thread, in order.
 */
public class SingleThreadScheduler implements Scheduler {
    @Override
    public void schedule(Runnable runnable) {
        ExecutorPlugin.getSingleExecutorService().execute(runnable);
    }
}
