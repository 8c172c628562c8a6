package com.dorvinia.squeak.playermodule.conn;

/**
 * The download tasks of the online player (ConnectionEngine.getTaskManager): add a split download
 * of a stream and pause, resume, remove or look up a task by its id.
 */
public interface ConnectionTaskManager {

    int addCommnTask(RequestMsg requestMsg, int connectPiority, long fileSizeFile, String toPath,
                     SplitCallbackListener callback, SplitTask.NeedCheckNetworkInterface needCheckNetwork);

    boolean isRunningTask(int taskId);

    void pauseTask(int taskId);

    void removeTask(int taskId);

    void resumeTask(int taskId);
}
