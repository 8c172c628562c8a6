package com.dorvinia.squeak.playermodule.conn;

import android.os.Bundle;

/**
 * What a SplitTask reports while it downloads a stream in parts: the total size, each buffered
 * range, the received data, connection steps, retries, errors and the end. The bundle is the
 * task's extras (the request's bundle plus "index" and "retry").
 */
public interface SplitCallbackListener {

    boolean notifyTotalSize(SplitTask task, long total);

    boolean notifyBufferPos(SplitTask task, Bundle bundle, long bufferedPos, long endPos);

    boolean receiveData(SplitTask task, Bundle bundle, byte[] data);

    void notifyConnectStep(SplitTask task, int step);

    void notifyRetryCount(SplitTask task, int retry);

    void notifyError(SplitTask task, int category, int errorCode, Bundle bundle);

    void notifyFinish(SplitTask task, int retCode, int category, Bundle bundle);
}
