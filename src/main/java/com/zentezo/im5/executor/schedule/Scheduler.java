package com.zentezo.im5.executor.schedule;

/**
 * Decides on which thread a runnable runs.
 */
public interface Scheduler {
    void schedule(Runnable runnable);
}
