/*
 * Extends ThreadPoolExecutor only to log task failures. The four constructors pass straight to the
 * superclass, and afterExecute, which the pool calls after each task, reports any error through
 * Logs.error.
 */
package com.zentezo.im5.executor.execute;

import com.zentezo.im5.mlog.Logs;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class IM5ThreadPoolExecutor extends ThreadPoolExecutor {

    private static final String TAG = "im5.IM5ThreadPoolExecutor";

    public IM5ThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    public IM5ThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    public IM5ThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    public IM5ThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        printException(r, t);
    }


    /**
     * A task given to submit() is run as a Future that catches the task's exception itself, so
     * afterExecute receives a null throwable. This method recovers that exception by calling get()
     * on the finished future, which rethrows it.
     */
    private static void printException(Runnable r, Throwable throwable) {
        if (throwable == null && r instanceof Future<?>) {
            try {
                Future<?> future = (Future<?>) r;
                // isDone guards get() so the worker thread never blocks on an unfinished future.
                if (future.isDone()) {
                    future.get();
                }
            } catch (CancellationException ce) {
                throwable = ce;
            } catch (ExecutionException ee) {
                // The ExecutionException only wraps the task's own exception, so its cause is what
                // gets logged.
                throwable = ee.getCause();
            } catch (InterruptedException ie) {
                throwable = ie.getCause();
            } catch (Exception e) {
                throwable = e.getCause();
            }
        }
        // A task that finished without error leaves throwable null, and nothing is logged.
        if (throwable != null) Logs.error(TAG, throwable);
    }

}
