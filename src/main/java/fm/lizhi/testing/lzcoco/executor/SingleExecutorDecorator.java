/*
 * Holds one process-wide PriorityThreadExecutor and forwards each IPriorityExecutor call to it
 * unchanged. The holder class creates the instance on the first getInstance(), and class
 * initialization makes that thread-safe.
 */
package fm.lizhi.testing.lzcoco.executor;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class SingleExecutorDecorator implements IPriorityExecutor {
    public static final int HIGH_PRIORITY = 10000;
    public static final int MEDIUM_PRIORITY = 100;
    public static final int LOW_PRIORITY = 0;

    /**
     * Core size 1 with the unbounded priority queue means tasks run one at a time on one worker,
     * picked in priority order; the pool never grows toward the maximum of 1000.
     */
    private final PriorityThreadExecutor executor = new PriorityThreadExecutor(1, 1000, 1L, TimeUnit.MINUTES);

    private SingleExecutorDecorator() {

    }

    public static SingleExecutorDecorator getInstance() {
        return ExecutorDecoratorHolder.INSTANCE;
    }

    /**
     * 执行一个有优先级的任务
     *
     */
    @Override
    public void execute(Runnable command, int priority) {
        executor.execute(command, priority);
    }

    /**
     * 提交一个需要返回结果的、有优先级的任务
     *
     */
    @Override
    public <T> Future<T> submit(Callable<T> task, int priority) {
        return executor.submit(task, priority);
    }

    /**
     * 提交一个不需要返回结果的、有优先级的任务
     *
     */
    @Override
    public Future<?> submit(Runnable task, int priority) {
        return executor.submit(task, priority);
    }

    /**
     * 提交一个需要返回结果的、有优先级的任务
     *
     */
    @Override
    public <T> Future<T> submit(Runnable task, T result, int priority) {
        return executor.submit(task, result, priority);
    }

    private static class ExecutorDecoratorHolder {
        private static SingleExecutorDecorator INSTANCE = new SingleExecutorDecorator();
    }
}
