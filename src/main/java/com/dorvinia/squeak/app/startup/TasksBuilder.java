/*
 * Collects startup tasks into five lists by type constant, dropping null or disabled tasks. It can
 * also merge the small tasks of the init, async and delayed async lists into one composite task.
 */
package com.dorvinia.squeak.app.startup;

import com.dorvinia.squeak.common.base.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * App任务建造者 将所有需要在启动时执行的任务添加进来，
 * 按类型分为UI任务、初始化任务、核心库初始化前任务、异步任务和延迟异步任务
 */
class TasksBuilder {
    private List<Task> uiTasks;
    private List<Task> initTasks;
    private List<Task> delayAsyncTasks;
    private List<Task> beforeCoreInitTasks;
    //异步线程执行
    private List<Task> asyncTasks;

    TasksBuilder() {
        uiTasks = new ArrayList<>();
        initTasks = new ArrayList<>();
        delayAsyncTasks = new ArrayList<>();
        beforeCoreInitTasks = new ArrayList<>();
        asyncTasks = new ArrayList<>();
    }

    /**
     * The UI and before-core lists are left as added, so their serial order is kept.
     */
    void compressTasks() {
        initTasks = compress(initTasks);
        delayAsyncTasks = compress(delayAsyncTasks);
        asyncTasks = compress(asyncTasks);
    }

    /**
     * Splits tasks by isPetty, and with fewer than two petty tasks the input list is returned
     * unchanged. Otherwise the result is the non-petty tasks in order, followed by one
     * ComponentTask that runs the petty ones. Example: [A petty, B, C petty] gives [B,
     * Component(A, C)], while [A petty, B] stays as it is. An empty input yields the immutable
     * Collections.emptyList().
     */
    private List<Task> compress(List<Task> petty) {
        if (petty.isEmpty()) {
            return Collections.emptyList();
        }
        List<Task> normal = new ArrayList<>(petty.size());
        List<Task> optimization = new ArrayList<>(petty.size());

        for (Task task : petty) {
            if (task.isPetty()) {
                optimization.add(task);
            } else {
                normal.add(task);
            }
        }

        if (optimization.size() < 2) {
            return petty;
        }

        Task compressed = new ComponentTask(optimization.toArray(new Task[optimization.size()]));
        normal.add(compressed);
        return normal;
    }

    private class ComponentTask extends Task {

        Task[] tasks;

        ComponentTask(Task[] tasks) {
            this.tasks = tasks;
        }

        @Override
        public boolean run() {
            // Petty tasks run one after another on a single thread, and the result is true
            // whatever the inner tasks return.
            for (Task task : tasks) {
                task.run();
            }
            return true;
        }
    }

    /**
     * Unknown type values are ignored silently. Returns this so that calls can be chained.
     */
    public TasksBuilder add(Task task, final int TASK_TYPE) {
        if (task != null && task.isEnabled()) {
            switch (TASK_TYPE) {
                case StartUpManger.ASYNC_TASK_TYPE:
                    asyncTasks.add(task);
                    break;
                case StartUpManger.DELAY_ASYNC_TASK_TYPE:
                    delayAsyncTasks.add(task);
                    break;
                case StartUpManger.BEFORE_CORE_INIT_TASK_TYPE:
                    beforeCoreInitTasks.add(task);
                    break;
                case StartUpManger.UI_TASK_TYPE:
                    uiTasks.add(task);
                    break;
                case StartUpManger.INIT_TASK_TYPE:
                    initTasks.add(task);
                    break;
                default:
                    break;
            }

        }
        return this;
    }

    List<Task> getAsyncTasks() {
        return asyncTasks;
    }

    List<Task> getBeforeCoreInitTasks() {
        return beforeCoreInitTasks;
    }

    List<Task> getDelayAsyncTasks() {
        return delayAsyncTasks;
    }

    List<Task> getInitTasks() {
        return initTasks;
    }

    List<Task> getUiTasks() {
        return uiTasks;
    }
}
