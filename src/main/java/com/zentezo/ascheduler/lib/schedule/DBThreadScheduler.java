package com.zentezo.ascheduler.lib.schedule;

import com.zentezo.ascheduler.lib.execute.ExecutorPlugin;

/**
 * Runs tasks on ExecutorPlugin's the database pool.
 */
public class DBThreadScheduler implements Scheduler {
    @Override
    public void schedule(Runnable runnable) {
        ExecutorPlugin.getDBExecutorService().execute(runnable);
    }
}
