package com.zentezo.quasafen.lthrift.service;

/**
 * Handle returned by TaskManager.enqueue. It keeps only the id, so cancel() has to look the task
 * up in the manager's queues.
 */
public class Future {

    private long taskId;

    private TaskManager manager;

    protected Future(long taskId,TaskManager manager){
        this.taskId = taskId;
        this.manager = manager;
    }

    /**
     * Attempts to cancel the task. This attempt will fail if the task has
     * already completed, already been cancelled, or could not be cancelled for
     * some other reason. If successful, and this call was made before the task
     * started running, the task will never run.
     */
    public void cancel(){
        manager.cancel(taskId);
    }

    /**
     * @return
     *      The taskId of request task
     */
    public Long getTaskId(){
        return taskId;
    }
}
