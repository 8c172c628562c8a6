/*
 * Gives each of three fixed levels a handle that forwards every call to the shared
 * SingleExecutorDecorator with that level's number, so callers choose a level instead of passing
 * an int.
 */
package fm.lizhi.testing.lzcoco.executor;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * 优先级执行器
 * 优先级：HIGH_PRIORITY > MEDIUM_PRIORITY > LOW_PRIORITY
 */
public enum LzcocoExecutor {
    /**
     * Values equal SingleExecutorDecorator's constants; only their order matters, since the queue
     * puts larger priorities first.
     */
    HIGH_PRIORITY(10000),
    MEDIUM_PRIORITY(100),
    LOW_PRIORITY(0);

    private final int priority;

    LzcocoExecutor(int priority) {
        this.priority = priority;
    }

    public void execute(Runnable command) {
        SingleExecutorDecorator.getInstance().execute(command, priority);
    }
    public <T> Future<T> submit(Callable<T> task) {
        return SingleExecutorDecorator.getInstance().submit(task, priority);
    }
    public Future<?> submit(Runnable task) {
        return SingleExecutorDecorator.getInstance().submit(task, priority);
    }
    public <T> Future<T> submit(Runnable task, T result) {
        return SingleExecutorDecorator.getInstance().submit(task, result, priority);
    }
}
