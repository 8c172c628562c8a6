/*
 * Names each new thread with the given name plus a counter. incrementAndGet starts numbering at 1
 * and keeps numbers distinct when threads are created concurrently.
 */
package com.zentezo.ascheduler.lib.execute;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool threads of ExecutorPlugin "name-1", "name-2", ...
 */
public class ThreadFactory implements java.util.concurrent.ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public ThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, name + "-" + count.incrementAndGet());
    }
}
