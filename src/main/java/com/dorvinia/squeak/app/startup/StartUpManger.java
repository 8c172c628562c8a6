/*
 * Runs the startup task lists prepared by TasksDirector, which the constructor builds with
 * compression enabled. startUpBeforeCoreInit runs its list serially on the calling thread. startUp
 * starts the init tasks on the IO executor and runs the UI tasks on the calling thread meanwhile,
 * then blocks until the init tasks finish. It then submits the async tasks, and 250 ms later a
 * Timer thread submits the delayed async tasks.
 */
package com.dorvinia.squeak.app.startup;

import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.squeak.common.base.Task;

import java.util.Timer;
import java.util.TimerTask;

/**
 * App启动任务同步异步管理 分为UI任务,core核心库初始化前初始化任务、
 * 可同步初始化任务(core)、异步任务和延迟异步任务
 */
public class StartUpManger {

    static final int UI_TASK_TYPE = 1;
    static final int INIT_TASK_TYPE = 2;
    static final int BEFORE_CORE_INIT_TASK_TYPE = 3;
    static final int ASYNC_TASK_TYPE = 4;
    static final int DELAY_ASYNC_TASK_TYPE = 5;
    /**
     * 延迟异步任务执行的延时时间
     */
    private final int TIME_DELAY_ASYNC_TASK = 250;
    private TasksDirector director;

    public StartUpManger() {
        director = new TasksDirector();
        director.setAdjust(true);
        director.buildTasks();
    }

    private void executeAsyncTask() {
        if (director.getAsyncTasks().isEmpty()) {
            return;
        }

        for (Task task : director.getAsyncTasks()) {
            ThreadExecutor.IO.execute(() -> {
                task.run();
            });
        }
    }

    private void executeDelayAsyncTask() {
        if (director.getDelayAsyncTasks().isEmpty()) {
            return;
        }

        for (Task task : director.getDelayAsyncTasks()) {
            ThreadExecutor.IO.execute(() -> {
                task.run();
            });
        }
    }

    private void executeInitTask(InitTaskExecutor executor) {
        for (Task task : director.getInitTasks()) {
            executor.runTask(task);
        }
    }

    private void executeUiTask() {
        if (director.getUiTasks().isEmpty()) {
            return;
        }

        for (Task task : director.getUiTasks()) {
            task.run();
        }
    }

    /**
     * UI tasks overlap with init tasks. Async tasks are submitted only after every init task has
     * counted down the latch.
     */
    public void startUp() {
        InitTaskExecutor taskExecutor = null;

        // With no init tasks no latch is made, and the await step is skipped.
        if (!director.getInitTasks().isEmpty()) {
            taskExecutor = new InitTaskExecutor(director.getInitTasks().size());
            executeInitTask(taskExecutor);
        }

        executeUiTask();

        if (taskExecutor != null) {
            taskExecutor.await();
        }

        executeAsyncTask();
        Timer timer = new Timer();
        // The Timer thread only submits the delayed tasks to the IO executor; they run there, not
        // on the Timer thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                executeDelayAsyncTask();
            }
        }, TIME_DELAY_ASYNC_TASK);
    }

    public void startUpBeforeCoreInit() {
        if (director.getBeforeCoreInitTasks().isEmpty()) {
            return;
        }

        for (Task task : director.getBeforeCoreInitTasks()) {
            task.run();
        }
    }
}
