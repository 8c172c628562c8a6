package com.zentezo.im5.netadapter.remote;

/**
 * Receives the end of every task by op code, besides the task's own OnTaskEnd.
 */
public interface OPDispatch {
    void dispatch(int op, int taskId, int errType, int errCode, String resp);
}
