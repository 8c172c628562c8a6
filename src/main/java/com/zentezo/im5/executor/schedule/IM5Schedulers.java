/*
 * Gives out Scheduler objects that route a Runnable to a thread. io and db each return one shared
 * scheduler over a static executor, and main returns one shared MainThreadScheduler. newThread and
 * nonMain build a new scheduler on every call, and nonMain reuses the IO executor when called on
 * the main looper.
 */
package com.zentezo.im5.executor.schedule;

import android.os.Looper;

import com.zentezo.im5.executor.execute.IM5ThreadPoolExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's schedulers: main (the main looper), io (a pool for network and file work), db (one
 * thread, so storage work runs in the order it was scheduled), newThread (a fresh thread each
 * time) and nonMain (stays on the calling thread unless that is the main thread).
 */
public class IM5Schedulers {

    private static final ExecutorService IO = new IM5ThreadPoolExecutor(2, 16, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new NamedFactory("im5-io"));
    private static final ExecutorService DB = new IM5ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), new NamedFactory("im5-db"));

    private static final Scheduler MAIN = new MainThreadScheduler();
    private static final Scheduler IO_SCHEDULER = new ExecutorScheduler(IO);
    private static final Scheduler DB_SCHEDULER = new ExecutorScheduler(DB);

    public static Scheduler main() {
        return MAIN;
    }

    public static Scheduler io() {
        return IO_SCHEDULER;
    }

    public static Scheduler db() {
        return DB_SCHEDULER;
    }

    public static Scheduler newThread() {
        return new Scheduler() {
            @Override
            public void schedule(Runnable runnable) {
                // Each call makes a new factory, which restarts its count, so every such thread is
                // named im5-new-1.
                new NamedFactory("im5-new").newThread(runnable).start();
            }
        };
    }

    public static Scheduler nonMain() {
        return new Scheduler() {
            @Override
            public void schedule(Runnable runnable) {
                // Checks the caller's looper. From the main thread the runnable goes to the IO
                // pool; from any other thread it runs inline, so schedule returns only after it
                // finishes and its exceptions reach the caller.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    IO.execute(runnable);
                } else {
                    runnable.run();
                }
            }
        };
    }

    private static class ExecutorScheduler implements Scheduler {
        private final ExecutorService executor;

        ExecutorScheduler(ExecutorService executor) {
            this.executor = executor;
        }

        @Override
        public void schedule(Runnable runnable) {
            // Hands the runnable straight to the executor; queueing and rejection are left to the
            // executor.
            executor.execute(runnable);
        }
    }

    private static class NamedFactory implements ThreadFactory {
        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        NamedFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            // The count starts at 0 and is raised first, so threads are named im5-io-1, im5-io-2
            // and so on.
            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            // Daemon threads do not keep the JVM alive on their own.
            thread.setDaemon(true);
            return thread;
        }
    }
}
