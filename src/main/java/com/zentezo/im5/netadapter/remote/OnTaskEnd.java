package com.zentezo.im5.netadapter.remote;

import com.google.protobuf.MessageLite;

/**
 * End of a task: errType/errCode 0/0 is success, and resp is the task itself with its decoded
 * response. buf2resp lets the caller read the server's result code out of the decoded response.
 */
public interface OnTaskEnd<T extends AbstractTaskWrapper> {
    void end(int taskId, int errType, int errCode, String errMsg, T resp);

    default int buf2resp(MessageLite.Builder resp) {
        return 0;
    }
}
