/*
 * Executor operations that take an explicit priority with each task; in the implementations shown,
 * larger numbers run first.
 */
package fm.lizhi.testing.lzcoco.executor;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface IPriorityExecutor {
    void execute(Runnable command, int priority);

    <T> Future<T> submit(Callable<T> task, int priority);

    Future<?> submit(Runnable task, int priority);

    <T> Future<T> submit(Runnable task, T result, int priority);
}
