package com.dorvinia.cylavik.sdk.platformtools.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's threads: MAIN posts to the main thread, IO runs blocking work on a growing pool,
 * BACKGROUND runs work one task at a time in order, ASYNC runs work on a pool as large as the
 * CPU count.
 */
public enum ThreadExecutor implements Executor {
    MAIN,
    IO,
    BACKGROUND,
    ASYNC;

    private static final class Pools {
        static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
        static final ExecutorService IO = Executors.newCachedThreadPool(factory("io"));
        static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor(factory("background"));
        static final ExecutorService ASYNC = Executors.newFixedThreadPool(
                Math.max(2, Runtime.getRuntime().availableProcessors()), factory("async"));
        static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(factory("timer"));

        private static ThreadFactory factory(String name) {
            AtomicInteger count = new AtomicInteger();
            return r -> {
                Thread thread = new Thread(r, "ThreadExecutor-" + name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            };
        }
    }

    @Override
    public void execute(Runnable runnable) {
        switch (this) {
            case MAIN:
                Pools.MAIN_HANDLER.post(runnable);
                break;
            case IO:
                Pools.IO.execute(runnable);
                break;
            case BACKGROUND:
                Pools.BACKGROUND.execute(runnable);
                break;
            default:
                Pools.ASYNC.execute(runnable);
                break;
        }
    }

    /**
     * Runs the runnable on this executor after delayMillis.
     */
    public void schedule(Runnable runnable, long delayMillis) {
        if (this == MAIN) {
            Pools.MAIN_HANDLER.postDelayed(runnable, delayMillis);
        } else {
            Pools.TIMER.schedule(() -> execute(runnable), delayMillis, TimeUnit.MILLISECONDS);
        }
    }
}
