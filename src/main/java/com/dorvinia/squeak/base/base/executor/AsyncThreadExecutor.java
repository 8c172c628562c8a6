/*
 * Runs submitted tasks on a fixed pool sized at twice the processor count. After shutdown the pool
 * reference is cleared, so later tasks are silently dropped.
 */
package com.dorvinia.squeak.base.base.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class AsyncThreadExecutor {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * For example, 4 processors give 8 threads.
     */
    private static final int CORE_THREAD = CPU_COUNT * 2;
    private ExecutorService executor = Executors.newFixedThreadPool(CORE_THREAD);

    void shutdown() {
        if (executor != null) {
            executor.shutdownNow();
        }
        executor = null;
    }

    void execute(Runnable runnable) {
        if (executor != null && !executor.isShutdown()) {
            executor.execute(runnable);
        }
    }
}
