package com.zentezo.im5.netadapter.base;

import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper;
import com.zentezo.im5.netadapter.remote.OnTaskEnd;

/**
 * Another way out for tasks: IM5TaskQueue offers each task to the agent first and falls back to
 * the long-link service when the agent declines (returns false).
 */
public interface ITaskAgent {
    boolean doSendByAgent(AbstractTaskWrapper task, OnTaskEnd onTaskEnd);

    boolean cancelTask(AbstractTaskWrapper task);
}
