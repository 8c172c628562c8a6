package com.zentezo.ascheduler.lib.execute;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Holds four static thread pools for different kinds of background work. They are created once
 * when the class loads and are shared by every caller of the getters.
 */
public class ExecutorPlugin {
    /**
     * A ThreadPoolExecutor fills its core threads first, then the queue, and adds threads up to
     * the maximum only when the queue is full. Past that point, submissions are rejected. Here one
     * thread runs while up to 100 tasks wait, and extra threads that sit idle for 60 ms are ended.
     */
    private static ExecutorService ioExecutorService = new ThreadPoolExecutor(1, 30, 60L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(100), new ThreadFactory("IM5IOScheduler"));
    /**
     * With a queue of only 10, a burst of tasks quickly grows the pool toward 200 threads.
     */
    private static ExecutorService newExecutorService = new ThreadPoolExecutor(1, 200, 60L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(10), new ThreadFactory("IM5NewScheduler"));
    /**
     * Two core threads and a queue of 10000, so extra threads start only once that many tasks are
     * waiting.
     */
    private static ExecutorService dbExecutorService = new ThreadPoolExecutor(2, 50, 60L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(10000), new ThreadFactory("IM5DBScheduler"));
    /**
     * One thread and a queue with no set bound, so tasks run one at a time in the order they were
     * submitted.
     */
    private static ExecutorService singleExecutorService = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory("IM5SingleScheduler"));


    public static ExecutorService getIoExecutorService() {
        return ioExecutorService;
    }

    public static ExecutorService getNewExecutorService() {
        return newExecutorService;
    }

    public static ExecutorService getDBExecutorService() {
        return dbExecutorService;
    }

    public static ExecutorService getSingleExecutorService() {
        return singleExecutorService;
    }
}
