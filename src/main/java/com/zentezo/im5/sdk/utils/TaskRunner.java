package com.zentezo.im5.sdk.utils;

import com.zentezo.im5.netadapter.base.IM5TaskQueue;
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper;
import com.zentezo.im5.netadapter.remote.OnTaskEnd;

/**
 * Hands the SDK's requests to the task queue; execute, send and run are the same hand-over under
 * the names the services use.
 */
public class TaskRunner {

    public static void send(AbstractTaskWrapper task, OnTaskEnd onTaskEnd) {
        IM5TaskQueue.instance().send(task, onTaskEnd);
    }

    public static void execute(AbstractTaskWrapper task, OnTaskEnd onTaskEnd) {
        send(task, onTaskEnd);
    }

    public static void run(AbstractTaskWrapper task, OnTaskEnd onTaskEnd) {
        send(task, onTaskEnd);
    }

    public static void cancel(AbstractTaskWrapper task) {
        IM5TaskQueue.instance().cancel(task);
    }
}
