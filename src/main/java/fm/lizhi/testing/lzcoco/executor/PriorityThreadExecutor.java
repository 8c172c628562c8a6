/*
 * A ThreadPoolExecutor whose work queue orders tasks by priority: each task is wrapped in
 * PriorityRunnable, whose compareTo puts larger priorities first and keeps submission order among
 * equals. The inherited submit cannot carry a priority, so the submit overloads store it in a
 * thread-local that the overridden execute(Runnable) reads when AbstractExecutorService passes it
 * the FutureTask, then resets to 0.
 */
package fm.lizhi.testing.lzcoco.executor;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class PriorityThreadExecutor extends ThreadPoolExecutor implements IPriorityExecutor {

    /**
     * Per-thread handoff from submit to execute; defaulting to 0 means a plain execute is queued
     * at the lowest level.
     */
    private ThreadLocal<Integer> local = new ThreadLocal<Integer>() {
        @Override
        protected Integer initialValue() {
            return 0;
        }
    };
    public PriorityThreadExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, getWorkQueue());
    }

    public PriorityThreadExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, getWorkQueue(), handler);
    }

    public PriorityThreadExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, getWorkQueue(), threadFactory);
    }

    public PriorityThreadExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, getWorkQueue(), threadFactory, handler);
    }

    /**
     * Unbounded queue ordered by PriorityRunnable.compareTo; since it never reports full, the pool
     * does not grow beyond its core size.
     */
    protected static PriorityBlockingQueue getWorkQueue() {
        return new PriorityBlockingQueue();
    }

    /**
     * 默认线程优先级：低级
     */
    @Override
    public void execute(Runnable command) {
        // Reset in finally so a priority left by one submit cannot carry over to the next task
        // queued from this thread, even when execution throws.
        final int priority = local.get();
        try {
            execute(command, priority);
        } finally {
            local.set(0);
        }
    }

    /**
     * 按优先级排队执行
     *
     * @param command  executeRunnable
     * @param priority 线程优先级
     */
    @Override
    public void execute(Runnable command, int priority) {
        super.execute(new PriorityRunnable(command, priority));
    }

    @Override
    public <T> Future<T> submit(Callable<T> task, int priority) {
        // Set before super.submit, which wraps the task and calls execute(Runnable) on this same
        // thread.
        local.set(priority);
        return super.submit(task);
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result, int priority) {
        local.set(priority);
        return super.submit(task, result);
    }

    @Override
    public Future<?> submit(Runnable task, int priority) {
        local.set(priority);
        return super.submit(task);
    }

    protected static class PriorityRunnable<E extends Comparable<? super E>> implements Runnable, Comparable<PriorityRunnable<E>> {

        /**
         * 线程优先级
         */
        private int priority;
        /**
         * 添加任务的队列数
         */
        private final long queueNum;
        /**
         * Shared by all wrappers, giving each a unique increasing sequence number for
         * tie-breaking.
         */
        private static final AtomicLong queue = new AtomicLong();

        Runnable run;

        public PriorityRunnable(Runnable runnable, int priority) {
            this.queueNum = queue.getAndIncrement();
            this.run = runnable;
            this.priority = priority;
        }

        @Override
        public void run() {
            this.run.run();
        }

        public Runnable getRun() {
            return this.run;
        }

        public int getPriority() {
            return this.priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        @Override
        public int compareTo(PriorityRunnable<E> another) {
            int me = this.priority;
            int it = another.priority;
            if (me == it) {
                if (another.run == this.run) {
                    return 0;
                } else {
                    return this.queueNum < another.queueNum ? -1 : 1;
                }
            } else {
                return me > it ? -1 : 1;
            }
        }
    }

}
