package com.zentezo.ascheduler.lib.schedule;

/**
 * Runs a task: inline (DefaultSheduler), on the main thread or on a pool (ASchedulers).
 */
public interface Scheduler {
    void schedule(Runnable runnable);
}
